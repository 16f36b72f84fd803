/*
 * Shows the scenes (patterns) tied to one device in the current house. init sets up the
 * base_setting layout, toolbar, title and item layout, then requests the device's patterns from
 * the server. On success the patterns are sorted by order number and stored. After the request,
 * successful or not, a SceneFragment is placed in scene_list_frame. getPatternData returns the
 * stored list, which is null when nothing was loaded.
 */
package com.telsanex.v5.device.setting.belong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.PatternBody;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.room.fragment.SceneFragment;

import java.util.Collections;
import java.util.List;

public class SceneBelongActivity extends ToolbarActivity {

    public FrameLayout itemFragment;
    public View itemView;
    public View rootView;

    private String deviceNo;

    private List<TbPattern> tbPatterns;

    /**
     * Returns early without a request when the house, its home ID or deviceNo is missing. In that
     * case no SceneFragment is added at all.
     */
    private void initSceneData() {
        if (mCurHouseInfo == null) {
            return;
        }
        String houseID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseID)) {
            return;
        }
        if (TextUtils.isEmpty(deviceNo)) {
            return;
        }
        showWaitDialog(R.string.loading);
        DeviceRequestUtils.getPatternsInDevice(this, houseID, deviceNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                PatternBody successBody = new Gson().fromJson(result.getBody(), PatternBody.class);
                if (successBody != null && successBody.getPatternList() != null) {
                    tbPatterns = successBody.getPatternList();
                    // Ascending by orderNo: for order numbers 3 and 1 the comparator returns 2, so
                    // the pattern with 1 comes first.
                    Collections.sort(tbPatterns, (tbPattern, t1) -> tbPattern.getOrderNo() - t1.getOrderNo());
                }
                // The fragment is added only after tbPatterns is set, so getPatternData can
                // already return the sorted list.
                initSceneList();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String code) {
                hideWaitDialog();
                // On failure the fragment is still added. tbPatterns is never set in this path, so
                // getPatternData returns null.
                initSceneList();
            }
        });
    }

    private void initSceneList() {
        SceneFragment sceneFragment = new SceneFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.scene_list_frame, sceneFragment).commit();
    }

    public List<TbPattern> getPatternData() {
        return tbPatterns;
    }

    @Override
    public void init() {
        setContentView(R.layout.base_setting);

        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting, null);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();

        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);

        setToolbarTitle(getString(R.string.setting_pattern));

        // deviceNo must be set before initSceneData, which checks it.
        deviceNo = getIntent().getStringExtra("device_no");
        initSceneData();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private int getItemLayout() {
        return R.layout.activity_scene_belong;
    }

    public int getLayout(){
        return R.layout.base_setting;
    }


}
