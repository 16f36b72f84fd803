/*
 * Second screen of the electric-heater add flow, built on the inherited step-three screen. Unlike
 * the socket screen, it chooses the picture as well as the texts by wifiConfigType, so for a mode
 * other than 1 or 2 only the title is set. The next button leads to the Wi-Fi setup screen with
 * the host result and mode, and the other button opens a help page keyed by mode.
 */
package com.telsanex.v5.main.my.coor.add.zhineng;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesSetNetWorkWifiActivity;

public class DianNuanQiAddStep2Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        tvAddTitle.setText(R.string.title_open_toactivate_state);
        if (wifiConfigType == 2) {//AP模式
            // AP mode shows the smartap picture and falls back to its bundled copy when loading
            // fails.
            Glide.with(this).load("http://images.example/controller/NetWorkConfig/img_diannuanqi_smartap.png")
                    .error(R.mipmap.img_diannuanqi_smartap)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
            tvYSReset.setText(R.string.link_hint4);
            ctvNextCheck.setText(R.string.link_check8);
        } else if (wifiConfigType == 1) {//S-Link模式
            // S-Link mode uses its own smartlink picture with the matching bundled fallback.
            Glide.with(this).load("http://images.example/controller/NetWorkConfig/img_diannuanqi_smartlink.png")
                    .error(R.mipmap.img_diannuanqi_smartlink)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
            tvYSReset.setText(R.string.r8_smart_link_tip);
            ctvNextCheck.setText(R.string.link_hint3);
        }

    }

    @Override
    protected void handleNext() {
        // It sends the same extras in the same form as the socket screen's handleNext, so both
        // device flows end on one shared Wi-Fi screen.
        Intent intent = new Intent(DianNuanQiAddStep2Activity.this, RSeriesSetNetWorkWifiActivity.class);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
        intent.putExtra("coor_type", coorType);
        intent.putExtra("wifi_config_type", wifiConfigType);
        startActivity(intent);
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(DianNuanQiAddStep2Activity.this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back", true);
        // Mode 2 picks the DianNuanQi_SmartAP help entry; every other mode falls to
        // DianNuanQi_SmartLink.
        intent.putExtra("webview_url", CoordinatorAddUtils.getAnotherStateHelp().get(wifiConfigType == 2 ? "DianNuanQi_SmartAP" : "DianNuanQi_SmartLink"));
        startActivity(intent);
    }
}
