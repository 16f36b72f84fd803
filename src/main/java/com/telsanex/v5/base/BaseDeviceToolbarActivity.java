/*
 * Base for device-detail screens. onCreate reads "device_no" from the launching intent and loads
 * the TbDevice from the local database. init() then builds the toolbar and places the subclass's
 * getItemLayout() view into item_fragment before initView() runs. Each onResume reloads the device
 * and its setting and updates homeId from the inherited house setting, then calls initData(), so
 * subclasses see fresh fields there. The toolbar's right button opens DeviceSettingActivity with
 * request code 19; on return the device is reloaded, and a result of 19 carrying delete_device
 * closes the screen.
 */
package com.telsanex.v5.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.util.IntentUtil;

public abstract class BaseDeviceToolbarActivity extends ToolbarActivity {

    public View rootView;
    public View itemView;
    public FrameLayout itemFragment;
    protected TbDevice device;

    /**
     * Key for every database lookup here; when the intent has no "device_no", it is null and
     * device stays null.
     */
    protected String deviceNo;
    protected String homeId;
    protected TbDevSetting deviceSetting;

    public int getLayout() {
        return R.layout.base_device_setting;
    }

    @Override
    public void init() {
        setContentView(R.layout.base_device_setting);
        // This is a separate inflation of the layout, not the view set as content, so views found
        // through rootView are not on screen.
        rootView = LayoutInflater.from(this).inflate(R.layout.base_device_setting, null);

        selectedStandradToolbar(false);
        initToolbar();
        setToolbarLeftButton();
        setToolbarLeftTextView(getToolbarTitle());

        //进入设备设置页面
        setToolbarRightButton(R.drawable.btn_nav_icon_set, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseDeviceToolbarActivity.this, DeviceSettingActivity.class);
                intent.putExtra("device_no", deviceNo);
                intent.putExtra("do_not_need_replay", true);
                startActivityForResult(intent, 19);
            }
        });
        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        // Binds the subclass's annotated fields to views inside itemView, which is why initView
        // must run after init.
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 19 and result code 19 are checked separately, so both branches can run on a
        // single return.
        if (requestCode == 19) {
            if (!(deviceNo == null || TextUtils.isEmpty(deviceNo))) {
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            }

            if (device != null) {
                IntentUtil.isNeedChangeControlView(this, device);
            }
        }
        if (resultCode == 19) {
            if (data != null && data.getBooleanExtra("delete_device", false)) {
                onBackPressed();
            }
        }
    }

    protected abstract int getItemLayout();

    protected abstract String getToolbarTitle();

    @Override
    public void onBackPressed() {
        // Finishes without calling super; the delete_device path relies on this to close the
        // screen.
        finish();
    }

    protected abstract void initData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceNo = getIntent().getStringExtra("device_no");
        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        }
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //getCurrent house info
        if (null != mCurHouseSetting) {
            // When no house setting is loaded, homeId keeps its previous value, which is null on
            // the first resume.
            homeId = mCurHouseSetting.getHomeID();
        }

        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        }

        if (device != null) {
            deviceSetting = device.getSetting();
        }

        initData();
    }
}
