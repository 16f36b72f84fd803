/*
 * Second screen of the smart-socket add flow, reusing the inherited step-three screen and its
 * fields. initView sets the title, loads the device picture and picks the hint and checkbox texts
 * from wifiConfigType. handleNext forwards the host data to the Wi-Fi setup screen, and
 * handleOther opens a help page chosen by the same mode.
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

public class ChazuoCoorAddStep2Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        tvAddTitle.setText(R.string.title_open_toactivate_state);

        // Loads the picture over the network and falls back to the bundled img_zhinengchazuo image
        // if the load fails; both modes show this same picture.
        Glide.with(this).load("http://images.example/controller/NetWorkConfig/img_zhinengchazuo.png")
                .error(R.mipmap.img_zhinengchazuo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
        // Mode 2 selects the AP texts and mode 1 the S-Link texts; for any other value neither
        // text is set here.
        if (wifiConfigType == 2) {//AP模式配网
            tvYSReset.setText(R.string.link_hint4);
            ctvNextCheck.setText(R.string.link_check8);
        } else if (wifiConfigType == 1) {//S-Link模式配网
            tvYSReset.setText(R.string.r8_smart_link_tip);
            ctvNextCheck.setText(R.string.link_hint3);
        }
    }

    @Override
    protected void handleNext() {
        Intent intent = new Intent(ChazuoCoorAddStep2Activity.this, RSeriesSetNetWorkWifiActivity.class);//WiFi配网
        intent.putExtra("coordinator_result", coordinatorResult);
        // is_config_wifi is read from this screen's own intent, defaulting to false, and is not
        // taken from an inherited field.
        intent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
        intent.putExtra("coor_type", coorType);
        intent.putExtra("wifi_config_type", wifiConfigType);
        startActivity(intent);
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(ChazuoCoorAddStep2Activity.this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back", true);
        // Mode 2 picks the ZhiNengChaZuo_SmartAP help entry; every other mode, including 0, picks
        // ZhiNengChaZuo_SmartLink.
        intent.putExtra("webview_url", CoordinatorAddUtils.getAnotherStateHelp().get(wifiConfigType == 2 ? "ZhiNengChaZuo_SmartAP" : "ZhiNengChaZuo_SmartLink"));
        startActivity(intent);
    }
}
