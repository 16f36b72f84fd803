/*
 * Reuses the generic step-three screen to ask the user to let the robot scan a QR code, with the
 * same long-press illustration. Confirming passes everything it received on to
 * XBPairNetWorkStateActivity: the QR payload, the Wi-Fi SSID and password, the registration
 * result, ThinkID and is_config_wifi. The QR image itself is drawn there.
 */
package com.telsanex.v5.main.my.coor.add.xb;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;

/**
 * 功能 ： 【小白机器人】操作步骤三二维码扫描
 */
public class XBCoordinatorAddStep3Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        tvOther.setVisibility(View.GONE);
        tvAddTitle.setText(R.string.robot_scan_message);
        tvYSReset.setText(R.string.robot_network_message);
        ctvNextCheck.setText(R.string.robot_network_ok_message);
        // Next stays unclickable until the inherited check box enables it.
        tvNext.setClickable(false);

        // The bundled drawable stands in if the network load fails.
        Glide.with(this)
                .load("http://images.example/controller/NetWorkConfig/xiaobai_longpress.png")
                .error(R.mipmap.xiaobai_longpress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivYSReset);

    }

    @Override
    protected void handleOther() {
    }

    @Override
    protected void handleNext() {
        // Apart from ThinkID, which comes from the inherited field, each extra is copied from this
        // activity's own Intent.
        Intent mIntent = new Intent(XBCoordinatorAddStep3Activity.this, XBPairNetWorkStateActivity.class);
        mIntent.putExtra("qrcode", getIntent().getStringExtra("qrcode"));
        mIntent.putExtra("extra_wifi_ssid", getIntent().getStringExtra("extra_wifi_ssid"));
        mIntent.putExtra("extra_wifi_password", getIntent().getStringExtra("extra_wifi_password"));
        mIntent.putExtra("coordinator_result", (RegWayResult) getIntent().getParcelableExtra("coordinator_result"));
        mIntent.putExtra("ThinkID", thinkId);
        mIntent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
        startActivity(mIntent);
    }
}
