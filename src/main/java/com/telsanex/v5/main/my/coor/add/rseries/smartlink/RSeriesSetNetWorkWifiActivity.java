/*
 * Wi-Fi entry screen that branches on wifi_config_type. Type 1 makes the Wi-Fi name row open Wi-Fi
 * settings and starts SmartLink pairing with the typed credentials. Type 2 goes to the SmartAP
 * path, and any other type does nothing on submit.
 */
package com.telsanex.v5.main.my.coor.add.rseries.smartlink;

import android.content.Intent;
import android.view.View;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.wifi.Utils.WifiUtil;
import com.telsanex.v5.main.my.coor.add.SetNetWorkWifiActivity;

public class RSeriesSetNetWorkWifiActivity extends SetNetWorkWifiActivity {
    private int configType = 0;

    @Override
    protected void initView() {
        super.initView();
        configType = getIntent().getIntExtra("wifi_config_type", 0);
        if (configType == 1) {
            wifiNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toWifiSetting();
                }
            });
        }
    }

    @Override
    public void startPairActivity() {
        if (configType == 1) {
            // The credentials are saved locally and then passed as the extras that
            // RSeriesPairNetWorkStateActivity reads in startSmartLink.
            SharedPreferenceUtils.saveWifiPassword(this, wifiName.getText().toString(), wifiPwd.getText().toString());
            Intent intent = new Intent(RSeriesSetNetWorkWifiActivity.this, RSeriesPairNetWorkStateActivity.class);
            intent.putExtra("extra_wifi_ssid", wifiName.getText().toString());
            intent.putExtra("extra_wifi_password", wifiPwd.getText().toString());
            startActivity(intent);
        } else if (configType == 2) {
            // On MIUI, a true checkMIwifiPermission result shows a dialog instead of going
            // straight to the SmartAP view.
            if (WifiUtil.isMIUI()) {
                if (WifiUtil.checkMIwifiPermission(this)) {
                    showDialog();
                } else {
                    toSmartApView();
                }
            } else {
                toSmartApView();
            }
        }
    }
}
