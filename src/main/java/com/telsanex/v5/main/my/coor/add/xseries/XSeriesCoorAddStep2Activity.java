/*
 * Shows an instruction step for an X-series controller, with texts and picture chosen by
 * wifiConfigType, then either continues Wi-Fi setup or registers the device. With type 2, Next
 * opens XSeriesSetNetWorkWifiActivity. With type 0, Next calls actionReg when a ThinkID is
 * present. handleOther opens a help page taken from CoordinatorAddUtils.getAnotherStateHelp, keyed
 * by config type and coorType. Any other config type keeps the inherited texts and image, and Next
 * does nothing.
 */
package com.telsanex.v5.main.my.coor.add.xseries;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;

import java.util.Map;

public class XSeriesCoorAddStep2Activity extends CoordinatorAddStep3Activity {
    @Override
    protected void initView() {
        // wifi config type 0: wired / EZ config, 2: SmartAP
        if (wifiConfigType == 0){
            tvAddTitle.setText(R.string.title_light_glimmer);
            tvYSReset.setText(R.string.link_hint11);
            ctvNextCheck.setText(R.string.link_check11);
            // The type 0 picture is animated, so asGif is used, with the local x_youxian image as
            // the fallback.
            Glide.with(this)
                    .load("http://app-images.example/controller/NetWorkConfig/X_youxian.gif")
                    .asGif()
                    .error(R.mipmap.x_youxian)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivYSReset);
        }else if (wifiConfigType == 2){
            tvOther.setVisibility(View.GONE);
            tvAddTitle.setText(R.string.title_light_glimmer);
            tvYSReset.setText(R.string.link_hint8);
            ctvNextCheck.setText(R.string.link_check8);
            Glide.with(this)
                    .load("http://app-images.example/controller/NetWorkConfig/X_Longpress.png")
                    .error(R.mipmap.x_longpress)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivYSReset);
        }
    }

    @Override
    protected void handleNext() {
        if (wifiConfigType == 2){
            Intent intent = new Intent(this, XSeriesSetNetWorkWifiActivity.class);
            intent.putExtra("coordinator_result",coordinatorResult);
            intent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        }else if (wifiConfigType == 0){
            // In type 0, Next does nothing when no ThinkID was received.
            if (!TextUtils.isEmpty(thinkId)){
                actionReg(thinkId);
            }
        }
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back", true);
        Map<String, String> urls = CoordinatorAddUtils.getAnotherStateHelp();
        String paramName = null;
        // Example: config type 0 with coorType 15 picks "X_THDN_line", with 17 picks
        // "X_HPro_line", and with any other value picks "X_line". Config type 2 picks
        // "X_HPro_SmartAP" for 17 and "X_SmartAP" otherwise.
        if (wifiConfigType != 2){
            paramName = coorType == 15 ? "X_THDN_line" : "X_line";
            if (coorType == 17){
                paramName =   "X_HPro_line";
            }
        }else {
            paramName = "X_SmartAP";
            if (coorType == 17){
                paramName =  "X_HPro_SmartAP";
            }
        }
        // If the map has no entry for the key, the extra carries null.
        intent.putExtra("webview_url", urls.get(paramName));
        startActivity(intent);
    }
}
