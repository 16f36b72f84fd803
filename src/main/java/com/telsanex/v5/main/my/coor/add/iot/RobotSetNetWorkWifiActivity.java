/*
 * Ends Wi-Fi entry for a robot. It saves the entered password, then opens the SoftAP or the smart
 * pairing screen depending on robot_type. It passes on the SSID, the password and the robot
 * extras.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.content.Intent;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.main.my.coor.add.SetNetWorkWifiActivity;

public class RobotSetNetWorkWifiActivity extends SetNetWorkWifiActivity {

    @Override
    public void startPairActivity() {

        // The password is stored for this SSID before the next screen opens.
        SharedPreferenceUtils.saveWifiPassword(this,wifiName.getText().toString(),wifiPwd.getText().toString());

        // 根据设备类型选择配网方式
        Intent intent;

        // Only 1114 selects SoftAP; any other type, including the default 1113, uses smart config.
        if (1114 == getIntent().getIntExtra("robot_type", 1113)) {
            // SoftAP
            intent = new Intent(this, RobotSoftAPActivity.class);
        } else {
            // Smart
            intent = new Intent(this, RobotSmartActivity.class);

        }
        // robot_desc and robot_type are not forwarded to either pairing screen.
        intent.putExtra("extra_wifi_ssid", wifiName.getText().toString());
        intent.putExtra("extra_wifi_password", wifiPwd.getText().toString());
        intent.putExtra("robot_uuid", getIntent().getStringExtra("robot_uuid"));
        intent.putExtra("robot_mac", getIntent().getStringExtra("robot_mac"));
        intent.putExtra("robot_c_id", getIntent().getStringExtra("robot_c_id"));
        intent.putExtra("robot_token", getIntent().getStringExtra("robot_token"));
        intent.putExtra("robot_soft_ap_name", getIntent().getStringExtra("robot_soft_ap_name"));
        startActivity(intent);
    }
}
