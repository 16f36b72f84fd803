/*
 * Second add screen for SmartLink or SmartAP setup. initView picks tip texts and an animated guide
 * image from the Wi-Fi configuration type (1 or 2) and the inherited coorType. handleNext passes
 * the result and the type on to the Wi-Fi entry screen. handleOther opens a help web page chosen
 * from the same two values.
 */
package com.telsanex.v5.main.my.coor.add.rseries.smartlink;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;

import java.util.Map;

public class RSeriesCoorAddStep2Activity extends CoordinatorAddStep3Activity {
    private int configType = 0;

    @Override
    protected void initView() {
        // Defaults to 0. Any type other than 1 or 2 sets only the title and leaves the tips and
        // image as the layout defines them.
        configType = getIntent().getIntExtra("wifi_config_type", 0);
        tvAddTitle.setText(R.string.title_open_toactivate_state);
        // Type 1 shows the SmartLink guide; coorType 8 gets the R7 animation and every other
        // coorType gets the R8 one.
        if (configType == 1) {
            tvYSReset.setText(R.string.r8_smart_link_tip);
            ctvNextCheck.setText(R.string.signlight_glimmer);
            tvNext.setClickable(false);
            if (coorType == 8) {
                // The GIF is fetched remotely and cached on disk in its source form; if loading
                // fails, the bundled mipmap image is shown instead.
                Glide.with(this)
                        .load("http://app-image.example/controller/NetWorkConfig/R7_smartlink.gif")
                        .asGif()
                        .error(R.mipmap.r7_smartlink)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivYSReset);
            } else {
                Glide.with(this)
                        .load("http://app-image.example/controller/NetWorkConfig/R8_smartlink.gif")
                        .asGif()
                        .error(R.mipmap.r8_smartlink)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivYSReset);
            }
        } else if (configType == 2) {
            // Type 2 uses the SmartAP texts and animations, with the same coorType 8 versus other
            // split as type 1.
            tvYSReset.setText(R.string.link_hint4);
            ctvNextCheck.setText(R.string.signlight_glimmer1);
            tvNext.setClickable(false);
            if (coorType == 8) {
                Glide.with(this)
                        .load("http://app-image.example/controller/NetWorkConfig/R7_smartAP.gif")
                        .asGif()
                        .error(R.mipmap.r7_smartap)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivYSReset);
            } else {
                Glide.with(this)
                        .load("http://app-image.example/controller/NetWorkConfig/R8_smartAP.gif")
                        .asGif()
                        .error(R.mipmap.r8_smartap)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivYSReset);
            }
        }
    }

    @Override
    protected void handleNext() {
        Intent intent = new Intent(this, RSeriesSetNetWorkWifiActivity.class);
        // coordinatorResult is inherited, and is_config_wifi is forwarded with a false default.
        // configType is passed on so the next screen branches the same way.
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
        intent.putExtra("wifi_config_type", configType);
        startActivity(intent);
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(RSeriesCoorAddStep2Activity.this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back", true);
        // Help URLs come from a key-to-URL map; a key absent from the map yields null, which is
        // put into the intent as is.
        Map<String, String> map = CoordinatorAddUtils.getAnotherStateHelp();
        if (configType == 2) {
            // Later assignments override earlier ones, so coorType 9 to 12 map to the R8, R8Plus,
            // R8Pro and R8ProPlus keys, and any other value falls back to R7. For example,
            // coorType 8 gives R7_SmartAP.
            String  key = coorType == 9 ? "R8_SmartAP" : "R7_SmartAP";
            key = coorType == 10 ? "R8Plus_SmartAP" : key;
            key = coorType == 11 ? "R8Pro_SmartAP" : key;
            key = coorType == 12 ? "R8ProPlus_SmartAP" : key;
            intent.putExtra("webview_url", map.get(key));
        } else {
            // Type 1, and any type other than 2 including the default 0, uses the SmartLink keys
            // with the same coorType mapping.
            String  key = coorType == 9 ? "R8_SmartLink" : "R7_SmartLink";
            key = coorType == 10 ? "R8Plus_SmartLink" : key;
            key = coorType == 11 ? "R8Pro_SmartLink" : key;
            key = coorType == 12 ? "R8ProPlus_SmartLink" : key;
            intent.putExtra("webview_url", map.get(key));
        }
        startActivity(intent);
    }

}
