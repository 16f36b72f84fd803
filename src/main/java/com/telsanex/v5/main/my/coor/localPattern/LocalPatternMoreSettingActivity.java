/*
 * Shows extra settings for one local pattern: the number of bound switches and whether a sync is
 * pending. initView reads "pattern_no" and the cached TbLocalPattSetting record. initData then
 * fetches the current setting from the server, which relies on initView having run first. A
 * successful reply is parsed with Gson, stored, copied into the cached record and shown. The two
 * rows open SwitchBindingActivity and LocalPatternSyncActivity for the same pattern number.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbLocalPatternSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.binding.SwitchBindingActivity;
import com.telsanex.v5.widget.ItemTextArrow;

public class LocalPatternMoreSettingActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.it_local_pattern_switch_bind)
    ItemTextArrow itLocalPatternSwitchBind;
    @BindView(R.id.it_sync_local_pattern)
    ItemTextArrow itSyncLocalPattern;

    /**
     * The server's copy; it stays null until a fetch succeeds, and while it is null setLayouts
     * leaves the rows unchanged.
     */
    private TbLocalPatternSetting mLocalPatternSetting;
    private String localPatternNo;
    /**
     * The locally stored record; when there is none, only the server copy is stored.
     */
    private TbLocalPattSetting localPattSetting;

    @Override
    protected void initView() {
        localPatternNo = getIntent().getStringExtra("pattern_no");
        localPattSetting = PatternTaskHandler.getInstance().getLocalPatternSetByPatternNo(localPatternNo);

    }

    @Override
    protected void initData() {
        actionGetLocalPatternSetting();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_local_pattern_more_setting;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.more_setting);
    }

    private void actionGetLocalPatternSetting() {
        // Any missing key skips the request entirely, so no wait dialog appears.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || localPatternNo == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        LocalPatternRequestUtils.getSettingForLocal(this, homeId, localPatternNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                LocalPatternMoreSettingActivity.this.hideWaitDialog();
                LocalPatternMoreSettingActivity.this.updateData(thResult);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                LocalPatternMoreSettingActivity.this.hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void updateData(THResult thResult) {
        // If the body has no "setting" entry nothing is stored and the rows keep their current
        // values.
        JsonElement extra = thResult.getBody().get("setting");
        if (extra != null) {
            mLocalPatternSetting = new Gson().fromJson(extra, TbLocalPatternSetting.class);

            if (mLocalPatternSetting != null) {
                // The pattern number from the intent is set on the parsed object before it is
                // stored.
                mLocalPatternSetting.setLocalPatternNo(localPatternNo);
                PatternTaskHandler.getInstance().put(mLocalPatternSetting);
                /**
                 * 更新数据库
                 */
                if (localPattSetting != null) {
                    String devicesNum = mLocalPatternSetting.getDevicesNum();
                    String isSync = mLocalPatternSetting.getIsSync();
                    String switchSettingNum = mLocalPatternSetting.getSwitchSettingNum();

                    localPattSetting.setDevicesNum(devicesNum);
                    localPattSetting.setIsSync(isSync);
                    // Example: "3" gives "1", while "0" or null gives "0"; a non-numeric count
                    // makes Integer.valueOf throw NumberFormatException.
                    localPattSetting.setIsHaveSwitchSetting(switchSettingNum != null && Integer.valueOf(switchSettingNum) > 0 ? "1" : "0");
                    PatternTaskHandler.getInstance().put(localPattSetting);


                }
            }

            // Runs even if Gson returned null; setLayouts then skips the row updates.
            setLayouts();
        }
    }

    private void setLayouts() {
        if (localPatternNo == null) {
            return;
        }

        if (mLocalPatternSetting != null) {
            // The count string is formatted into R.string.number unchanged, so a null count is
            // shown as "null".
            itLocalPatternSwitchBind.setValue(String.format(getString(R.string.number), mLocalPatternSetting.getSwitchSettingNum()));

            // A red dot marks the sync row whenever the server setting reports that a sync is
            // needed.
            if (mLocalPatternSetting.needSync()) {
                itSyncLocalPattern.setRedDotVisible(View.VISIBLE);
            } else {
                itSyncLocalPattern.setRedDotVisible(View.GONE);
            }
        }
    }


    @OnClick({R.id.it_local_pattern_switch_bind, R.id.it_sync_local_pattern})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.it_local_pattern_switch_bind:
                showSwitchBindingSettingView();
                break;
            case R.id.it_sync_local_pattern:
                showLocalPatternSync();
                break;
        }
    }

    private void showSwitchBindingSettingView() {
        Intent startLocalRule = new Intent(this, SwitchBindingActivity.class);
        startLocalRule.putExtra("pattern_no", localPatternNo);
        // The same binding screen is started with the type "N" and the pattern number.
        startLocalRule.putExtra("bind_type", "N");
        startActivity(startLocalRule);
    }

    private void showLocalPatternSync() {
        Intent startLocalRule = new Intent(this, LocalPatternSyncActivity.class);
        startLocalRule.putExtra("pattern_no", localPatternNo);
        startActivity(startLocalRule);
    }
}
