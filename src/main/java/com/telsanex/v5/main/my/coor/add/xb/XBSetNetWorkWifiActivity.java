/*
 * Builds the QR payload for the robot from the Wi-Fi name and password entered on the inherited
 * settings screen. The payload adds a company label and the current home id. The credentials are
 * saved to shared preferences first. The payload, the raw SSID and password, the registration
 * result, ThinkID and is_config_wifi then go on to XBCoordinatorAddStep3Activity.
 */
package com.telsanex.v5.main.my.coor.add.xb;

import android.content.Intent;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.SetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;

import org.json.JSONObject;

/**
 * 功能 ： 小白机器人添加的时候设置物理网络WIFI
 */
public class XBSetNetWorkWifiActivity extends SetNetWorkWifiActivity {

    @Override
    public void startPairActivity() {
        SharedPreferenceUtils.saveWifiPassword(XBSetNetWorkWifiActivity.this, wifiName.getText().toString(), wifiPwd.getText().toString());
        //小白机器人采用二维码扫描，在此生成二维码
        JSONObject qrCodeJson = new JSONObject();
        // The result has the shape {"company":…, "ssid":…, "psw":…, "data":{"username":homeId}}.
        JSONObject dataJson = new JSONObject();
        try {
            // The home id is sent in the username field of the nested data object.
            dataJson.put("username", mCurHouseInfo.getHomeID());
            qrCodeJson.put("company", getString(R.string.login_welcome));
            qrCodeJson.put("ssid", wifiName.getText().toString());
            qrCodeJson.put("psw", wifiPwd.getText().toString());
            qrCodeJson.put("data", dataJson);
        } catch (Exception e) {
            // If a put throws, the object is still sent with whatever fields were already added.
            e.printStackTrace();
        }
        Intent mIntent = new Intent(XBSetNetWorkWifiActivity.this, XBCoordinatorAddStep3Activity.class);
        // The JSON text becomes the QR content that the pairing screen draws.
        mIntent.putExtra("qrcode", qrCodeJson.toString());
        mIntent.putExtra("extra_wifi_ssid", wifiName.getText().toString());
        mIntent.putExtra("extra_wifi_password", wifiPwd.getText().toString());
        mIntent.putExtra("coordinator_result", (RegWayResult) getIntent().getParcelableExtra("coordinator_result"));
        mIntent.putExtra("ThinkID", thinkId);
        mIntent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
        startActivity(mIntent);
    }
}
