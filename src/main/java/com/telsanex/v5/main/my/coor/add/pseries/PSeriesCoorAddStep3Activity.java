/*
 * Last confirmation screen of the P-series adding flow, built on CoordinatorAddStep3Activity.
 * initView and handleNext both branch on wifiConfigType. With 0, the device is registered here by
 * calling actionReg with thinkId. With 2, the flow moves on to PSeriesSetNetWorkWifiActivity.
 * handleOther opens WebViewActivity with a help page taken from
 * CoordinatorAddUtils.getAnotherStateHelp, using a key built from wifiConfigType and coorType.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;

import java.util.Map;

/**
 * 类描述：指示灯确认，智联网跳转到连接wifi的界面，有线方式直接注册
 */
public class PSeriesCoorAddStep3Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        switch (wifiConfigType) {
            case 0:
                tvAddTitle.setText(R.string.title_light_glimmer);
                tvYSReset.setText(R.string.link_hint11);
                ctvNextCheck.setText(R.string.link_check11);
                // coorType 1 to 4 gets the first animation. Every other value, including 5 and 0,
                // falls to the else branch, so coorType 5 shows the second animation with
                // p16s_youxian as its fallback.
                if (coorType > 0 && coorType < 5) {
                    Glide.with(this)
                            .load("http://app-images.example/controller/NetWorkConfig/P8DS_youxian.gif")
                            .asGif().error(R.mipmap.p8ds_youxian)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivYSReset);
                } else {
                    Glide.with(this)
                            .load("http://app-images.example/controller/NetWorkConfig/P16S_youxian.gif")
                            .asGif().error(R.mipmap.p16s_youxian)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivYSReset);
                }
                break;
            case 2:
                tvAddTitle.setText(R.string.title_light_glimmer);
                tvYSReset.setText(R.string.link_hint6);
                ctvNextCheck.setText(R.string.ap_hint2);

                Glide.with(this)
                        .load("http://app-images.example/controller/NetWorkConfig/P8DS_smartAP.gif")
                        .asGif().error(R.mipmap.p8ds_smartap)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivYSReset);
                break;
        }
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back", true);
        Map<String, String> map = CoordinatorAddUtils.getAnotherStateHelp();
        String type;
        // wifiConfigType 2 always gives the key P8DS_SmartAP. Otherwise, coorType 1 gives P8_line,
        // 5 gives P16S_line, and any other value, such as 4, keeps P8DS_line.
        if (wifiConfigType == 2) {
            type = "P8DS_SmartAP";
        } else {
            type = coorType == 1 ? "P8_line" : "P8DS_line";
            if (coorType == 5){
                type = "P16S_line";
            }
        }
        intent.putExtra("webview_url", map.get(type));
        startActivity(intent);
    }

    @Override
    protected void handleNext() {
        switch (wifiConfigType) {
            case 0:
                // Registration needs thinkId; when thinkId is null or empty, pressing next does
                // nothing.
                if (!TextUtils.isEmpty(thinkId)){
                    actionReg(thinkId);
                }
                break;
            case 2:
                Intent intent = new Intent(this, PSeriesSetNetWorkWifiActivity.class);
                intent.putExtra("coordinator_result", coordinatorResult);
                // is_config_wifi is copied from this screen's Intent, with a default of false.
                intent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi",false));
                intent.putExtra("coor_type",coorType);
                startActivity(intent);
                break;
        }
    }

}
