/*
 * Shows two share rows for one device, each with a count read from the device's locally stored
 * setting, and opens ShareListActivity for the row that is tapped. initData takes device_no from
 * the intent and loads the device and its setting from the database. It then writes the counts for
 * the keys "WF" and "WM" into the rows. onViewClicked passes the same device_no on and sets an
 * action string that tells the two rows apart.
 */
package com.telsanex.v5.device.setting.share;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemTextArrow;

public class DeviceShareActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.setting_wechat)
    ItemTextArrow settingWechat;
    @BindView(R.id.setting_wechat_moments)
    ItemTextArrow settingWechatMoments;
    private String deviceNo;
    private TbDevice device;
    private TbDeviceSetting mDeviceSetting;
    private TbDevSetting mDevSetting;

    @Override
    protected void initData() {
        deviceNo = getIntent().getStringExtra("device_no");
        // An empty or missing device number skips both lookups, so mDeviceSetting stays null and
        // the rows keep their layout values.
        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            mDeviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
        }
        if (mDeviceSetting != null) {
            String wCount = mDeviceSetting.getInternetShareNum("WF");
            String mCount = mDeviceSetting.getInternetShareNum("WM");
            // count_size formats each count string into the row's value text.
            settingWechat.setValue(getResources().getString(R.string.count_size, wCount));
            settingWechatMoments.setValue(getResources().getString(R.string.count_size, mCount));
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.share_to);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_device_share;
    }

    @OnClick({R.id.setting_wechat, R.id.setting_wechat_moments})
    public void onViewClicked(View view) {
        // Both rows build the same intent; only the action differs, so the action is the one thing
        // that tells the two cases apart.
        Intent intent = new Intent(this,ShareListActivity.class);
        intent.putExtra("device_no", deviceNo);
        switch (view.getId()) {
            case R.id.setting_wechat:
                intent.setAction("action_wechat");
                startActivity(intent);
                break;
            case R.id.setting_wechat_moments:
                intent.setAction("action_wechat_moments");
                startActivity(intent);
                break;
        }
    }
}
