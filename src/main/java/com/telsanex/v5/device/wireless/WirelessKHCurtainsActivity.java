/*
 * Shows a three-button curtain screen. itemClick sends open, close or pause as key codes "1", "3"
 * and "2" through controlDevice. itemLongClick opens button renaming for the same codes unless a
 * device group is set. WirelessKHCurtainsActivity_ViewBinding attaches both handlers.
 */
package com.telsanex.v5.device.wireless;

import android.view.View;

import butterknife.OnClick;
import butterknife.OnLongClick;

import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;

/**
 * Wireless Curtains Activity
 */

public class WirelessKHCurtainsActivity extends BaseWirelessKeysActivity {

    @Override
    public void initView() {
        isWireless = true;
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_wireless_khcurtains;
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void refreshDevice() {

    }

    @OnClick({R.id.iv_curtain_open, R.id.iv_curtain_close, R.id.iv_curtain_pause})
    void itemClick(View v) {
        switch (v.getId()) {
            case R.id.iv_curtain_open:
                // Each key is sent with true and an int one below its code; for example, close
                // gives "3" and 2.
                controlDevice("1", true, 0);
                break;
            case R.id.iv_curtain_close:
                controlDevice("3", true, 2);
                break;
            case R.id.iv_curtain_pause:
                controlDevice("2", true, 1);
                break;
        }
    }

    @OnLongClick({R.id.iv_curtain_open, R.id.iv_curtain_close, R.id.iv_curtain_pause})
    boolean itemLongClick(View v) {
        // While a group is set, the press is consumed without renaming.
        if (deviceGroup != null)
            return true;
        switch (v.getId()) {
            case R.id.iv_curtain_open:
                // Uses the two-argument overload with null, unlike the three-argument calls on the
                // seven-key screen.
                editButtonName("1", null);
                break;
            case R.id.iv_curtain_close:
                editButtonName("3", null);
                break;
            case R.id.iv_curtain_pause:
                editButtonName("2", null);
                break;
        }
        return true;
    }
}
