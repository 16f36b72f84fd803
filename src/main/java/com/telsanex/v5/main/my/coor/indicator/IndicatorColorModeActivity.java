/*
 * Lets the user choose which of two panel colour settings to edit, background or indicator, then
 * opens IndicatorColorSelectorActivity for it and passes the edited settings back to its own
 * caller. initView loads the coordinator and both current settings from the launch intent. A click
 * sends the selector the coordinator sequence, an action and the matching setting under a request
 * code. onActivityResult uses that code to store the returned setting in the right static field
 * and in the shared result intent.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.telsanex.networkmodule.bean.coordinator.AttributeSetting;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public class IndicatorColorModeActivity extends BaseSmallToolbarActivity {


    /**
     * Loaded by terminal sequence only when the launch intent carries a non-empty "coordinator"
     * extra; onViewClicked reads its sequence.
     */
    private TbCoordinator mCoordinator;
    /**
     * Both static settings start from the launch intent and are replaced by what the selector
     * returns; each is sent back under the same extra key it arrived with.
     */
    public static AttributeSetting attributeSettingBG; //背景色
    public static AttributeSetting attributeSettingIn; //指示色
    /**
     * The two request codes tell onActivityResult which setting a returned result belongs to: 10
     * for background, 20 for indicator.
     */
    private static int REQUEST_CODE_BG = 10;
    private static int REQUEST_CODE_SIGN = 20;
    private final Intent mResultIntent = new Intent();


    @Override
    protected int getItemLayout() {
        return R.layout.activity_indicator_color_mode;
    }

    @Override
    protected void initView() {
        String coordSeq = getIntent().getStringExtra("coordinator");
        attributeSettingBG = getIntent().getParcelableExtra("attributeSetting_bg");
        attributeSettingIn = getIntent().getParcelableExtra("attributeSetting_sign");
        if (coordSeq != null && !TextUtils.isEmpty(coordSeq)) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(coordSeq);
        }
    }

    @Override
    protected void initData() {}

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.panel_color_setting);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理返回的色值
        if (resultCode == RESULT_OK && data != null) {
           // One intent is kept for all results, so it carries every setting changed on this screen.
           Intent intent = mResultIntent;
            if (requestCode == REQUEST_CODE_BG) {
                AttributeSetting tempSetting = data.getParcelableExtra("attributeSetting");
                if(tempSetting != null) {
                    attributeSettingBG = tempSetting;
                    intent.putExtra("attributeSetting_bg", attributeSettingBG);
                }
            }else if(requestCode == REQUEST_CODE_SIGN){
                AttributeSetting tempSetting = data.getParcelableExtra("attributeSetting");
                if(tempSetting != null) {
                    attributeSettingIn = tempSetting;
                    intent.putExtra("attributeSetting_sign", attributeSettingIn);
                }
            }
            // Runs even when the extra was missing, which sends RESULT_OK with the settings changed so far.
            setResult(RESULT_OK,intent);
        }
    }

    @OnClick({R.id.it_color_bg, R.id.it_color_sign})
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, IndicatorColorSelectorActivity.class);
        // The sequence lets the selector load the same coordinator.
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        // The view id picks the action, which sets the selector's title and upload code, and the
        // setting shown as its starting colour.
        switch (view.getId()) {
            case R.id.it_color_bg:
                intent.setAction(IndicatorColorSelectorActivity.ACTION_BG);
                intent.putExtra("attributeSetting", attributeSettingBG);
                startActivityForResult(intent, REQUEST_CODE_BG);
                break;
            case R.id.it_color_sign:
                intent.setAction(IndicatorColorSelectorActivity.ACTION_SIGN);
                intent.putExtra("attributeSetting", attributeSettingIn);
                startActivityForResult(intent, REQUEST_CODE_SIGN);
                break;
        }
    }
}
