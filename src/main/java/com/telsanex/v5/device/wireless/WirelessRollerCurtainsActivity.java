/*
 * Shows a roller curtain screen with up, down and pause buttons, sent as key codes "1", "3" and
 * "2" through controlDevice. A long press opens button renaming unless a device group is set.
 * WirelessRollerCurtainsActivity_ViewBinding attaches both handlers.
 */
package com.telsanex.v5.device.wireless;

import android.view.View;

import butterknife.OnClick;
import butterknife.OnLongClick;

import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;

/**
 * Wireless Roller Curtains Activity
 */

public class WirelessRollerCurtainsActivity extends BaseWirelessKeysActivity {
    @Override
    public void initView() {
        isWireless = true;
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_wireless_roller_curtains;
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void refreshDevice() {

    }

    @OnClick({R.id.iv_curtain_up, R.id.iv_curtain_down, R.id.iv_curtain_pause})
    void itemClick(View v) {
        switch (v.getId()) {
            case R.id.iv_curtain_up:
                // The int passed is one below the code; for example, down sends "3" with 2 and
                // pause sends "2" with 1.
                controlDevice("1", true, 0);
                break;
            case R.id.iv_curtain_down:
                controlDevice("3", true, 2);
                break;
            case R.id.iv_curtain_pause:
                controlDevice("2", true, 1);
                break;
        }
    }

    @OnLongClick({R.id.iv_curtain_up, R.id.iv_curtain_down, R.id.iv_curtain_pause})
    boolean itemLongClick(View v) {
        // While a group is set, the long press is consumed without renaming, so no click follows
        // it.
        if (deviceGroup != null)
            return true;
        switch (v.getId()) {
            case R.id.iv_curtain_up:
                editButtonName("1", null);
                break;
            case R.id.iv_curtain_down:
                editButtonName("3", null);
                break;
            case R.id.iv_curtain_pause:
                editButtonName("2", null);
                break;
        }
        return true;
    }
}
