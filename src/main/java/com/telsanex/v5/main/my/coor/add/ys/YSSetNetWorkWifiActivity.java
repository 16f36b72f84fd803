/*
 * Collects the Wi-Fi name and password for the YS flow, saves them, and opens the pairing-state
 * screen with them; the YS flow state goes along only when the ys_device flag is set.
 */
package com.telsanex.v5.main.my.coor.add.ys;

import android.content.Intent;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.main.my.coor.add.SetNetWorkWifiActivity;

/**
 * 萤石设备配置流程
 */
public class YSSetNetWorkWifiActivity extends SetNetWorkWifiActivity {

    @Override
    public void startPairActivity() {
        SharedPreferenceUtils.saveWifiPassword(this, wifiName.getText().toString(), wifiPwd.getText().toString());
        Intent intent = new Intent(this, YSPairNetWorkStateActivity.class);
        // The com.videogo extra keys carry the SSID and password to the pairing screen and are
        // sent on every call, unlike the flow state below.
        intent.putExtra("com.videogo.EXTRA_WIFI_SSID", wifiName.getText().toString());
        intent.putExtra("com.videogo.EXTRA_WIFI_PASSWORD", wifiPwd.getText().toString());
        if (ysDevice){
            intent.putExtra("scan_result", scanResult);
            intent.putExtra("device_no", deviceNo);
            intent.putExtra("ThinkID", thinkId);
            intent.putExtra("ys_b_device", ysBDevice);
            intent.putExtra("ys_device", true);
            intent.putExtra("ys_c_device",getIntent().getBooleanExtra("ys_c_device",false));
        }
        startActivity(intent);
    }
}
