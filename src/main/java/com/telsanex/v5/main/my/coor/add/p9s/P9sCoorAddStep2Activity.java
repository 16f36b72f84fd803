package com.telsanex.v5.main.my.coor.add.p9s;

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
 * Adapts the shared step-3 screen for the two wifi config types handled here, 2 and 0. Each type
 * gets its own title, hint and check text, plus an animated guide image chosen by whether coorType
 * is 23. handleNext sends type 2 on to P9sSetNetWorkWifiActivity and otherwise registers directly
 * with thinkId. handleOther opens a help web page whose URL is looked up by config type and
 * coorType.
 */
public class P9sCoorAddStep2Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        // For any wifiConfigType other than 2 or 0, this method sets no views.
        if (wifiConfigType == 2) {
            tvAddTitle.setText(R.string.title_light_glimmer);
            ctvNextCheck.setText(R.string.link_check7);
            if (coorType == 23) {
                tvYSReset.setText(R.string.link_hint7_h900);
                // The remote GIF is kept in the disk cache in source form. If it fails to load,
                // the bundled mipmap of the same case is shown instead.
                Glide.with(this).load("http://images.example/controller/NetWorkConfig/H900_smartAP.gif").asGif().error(R.mipmap.h900_smartap).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
            } else {
                tvYSReset.setText(R.string.link_hint7);
                Glide.with(this).load("http://images.example/controller/NetWorkConfig/P9S_smartAP.gif").asGif().error(R.mipmap.p9s_smartap).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
            }
        } else if (wifiConfigType == 0){
            tvAddTitle.setText(R.string.title_light_glimmer);
            tvYSReset.setText(R.string.link_hint9);
            ctvNextCheck.setText(R.string.link_check9);
            if (coorType == 23) {
                Glide.with(this).load("http://images.example/controller/NetWorkConfig/H900_youxian.gif").asGif().error(R.mipmap.h900_youxian).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
            }else{
                Glide.with(this).load("http://images.example/controller/NetWorkConfig/P9S_youxian.gif").asGif().error(R.mipmap.p9s_youxian).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
            }
        }
    }

    @Override
    protected void handleNext() {
        if (wifiConfigType == 2) {
            Intent intent = new Intent(this, P9sSetNetWorkWifiActivity.class);
            intent.putExtra("coordinator_result", coordinatorResult);
            // is_config_wifi is passed through from this screen's own intent, defaulting to false
            // when absent.
            intent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
            intent.putExtra("coor_type", coorType);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(thinkId)){
            actionReg(thinkId);
        }
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title",getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back",true);
        Map<String,String> data = CoordinatorAddUtils.getAnotherStateHelp();
        String key;
        if( wifiConfigType == 2) {
            // Every type other than 2, including 0, uses the line keys. Within each pair, coorType
            // 23 selects its own key and any other coorType selects the second.
            key = coorType == 23 ? "H900_SmartAP" : "P9_SmartAP";
        } else {
            key = coorType == 23 ? "H900_line" : "P9_line";
        }
        // If the map has no entry for the chosen key, the URL extra is null.
        intent.putExtra("webview_url",data.get(key));
        startActivity(intent);
    }
}
