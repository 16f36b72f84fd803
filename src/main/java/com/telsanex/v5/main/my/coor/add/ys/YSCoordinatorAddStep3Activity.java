/*
 * Runs the reset step of the YS coordinator add flow, showing reset instructions chosen by the
 * B-device flag and an animated guide with a bundled fallback image. Next leads B devices directly
 * to Wi-Fi setup; other devices first fetch an access token for the current home, initialise
 * EZOpenSDK with it and then open Wi-Fi setup, or open SMS verification when the token is empty.
 * The other link opens a help web page chosen by a tag parsed from the scan result.
 */
package com.telsanex.v5.main.my.coor.add.ys;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.device.ys.YSVerifySMSActivity;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;
import com.videogo.openapi.EZOpenSDK;

/**
 * 萤石设备配置流程
 */
public class YSCoordinatorAddStep3Activity extends CoordinatorAddStep3Activity {

    @Override
    public void initView() {
        tvOther.setVisibility(View.VISIBLE);
        tvAddTitle.setText(R.string.reset_device);
        if (ysBDevice){
            tvYSReset.setText(R.string.reset_device_message_two);
            ctvNextCheck.setText(R.string.ys_b_reset_device_info);
        }else {
            tvYSReset.setText(R.string.reset_device_message_one);
            ctvNextCheck.setText(R.string.ys_reset_device_info);
        }
        tvNext.setClickable(false);
        // If the animation cannot load, Glide shows the bundled yingshi_reset image; SOURCE
        // caching keeps the original download on disk.
        Glide.with(this)
                .load("http://images.example/controller/NetWorkConfig/yingshi_reset.gif")
                .asGif()
                .error(R.mipmap.yingshi_reset)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivYSReset);

    }

    @Override
    protected void handleNext() {
        if (ysBDevice){
            startWifiConfigActivity();
        }else {
            actionRegYSNext();
        }
    }

    /**
     * Needs a selected house with a home ID, otherwise nothing happens; a failed token request is
     * ignored too, leaving the user on this screen.
     */
    private void actionRegYSNext() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        String homeID = mCurHouseInfo.getHomeID();
        CoordinatorRequestUtils.getYSAccessToken(this, homeID, new MyObserver<THResult>(YSCoordinatorAddStep3Activity.this, true) {
            @Override
            public void onSuccess(THResult thResult) {
                JsonObject ying_shi = thResult.getBody().get("ysInfo").getAsJsonObject();
                if (ying_shi != null) {
                    String accessToken = ying_shi.get("accessToken").getAsString();
                    if (accessToken != null && !accessToken.isEmpty()) {
                        // The SDK is initialised with the app key before getInstance is called, so
                        // the token is set on an initialised instance.
                        EZOpenSDK.initLib((Application) MyApp.getContext(), getResources().getString(R.string.YingShi_AppKey));
                        EZOpenSDK.getInstance().setAccessToken(accessToken);
                        Intent intent = new Intent(YSCoordinatorAddStep3Activity.this, YSSetNetWorkWifiActivity.class);
                        intent.putExtra("scan_result", scanResult);
                        // device_no, ys_c_device and coordinator are copied from this activity's
                        // own intent, so the values set by step two pass through unchanged;
                        // ys_c_device defaults to false if absent.
                        intent.putExtra("device_no", getIntent().getStringExtra("device_no"));
                        intent.putExtra("ThinkID", thinkId);
                        intent.putExtra("ys_b_device", ysBDevice);
                        intent.putExtra("ys_device", ysDevice);
                        intent.putExtra("ys_c_device",getIntent().getBooleanExtra("ys_c_device",false));
                        intent.putExtra("coordinator",getIntent().getStringExtra("coordinator"));
                        startActivity(intent);
                    } else {
                        // An empty token sends the user to SMS verification with no flow state
                        // attached.
                        Intent intent = new Intent(YSCoordinatorAddStep3Activity.this, YSVerifySMSActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(Throwable e, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * B-device path: no token request, the deviceNo field is used, and ys_c_device is not sent, so
     * the Wi-Fi screen reads its default of false.
     */
    private void startWifiConfigActivity(){
        Intent intent = new Intent(this, YSSetNetWorkWifiActivity.class);
        intent.putExtra("scan_result", scanResult);
        intent.putExtra("device_no", deviceNo);
        intent.putExtra("ThinkID", thinkId);
        intent.putExtra("ys_b_device", ysBDevice);
        intent.putExtra("ys_device", ysDevice);
        startActivity(intent);
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back", true);
        // S3W is the fallback help key when the scan result has fewer than four carriage-return
        // fields or parsing throws; for example "a\rb\rc\rX-Y2" splits into four fields, the
        // fourth "X-Y2" splits on the hyphen, and the key becomes "Y2".
        String markTag = "S3W";
        try {
            String[] temp = scanResult.split("\r");
            if (temp != null && temp.length > 3) {
                markTag = temp[3].split("-")[1];
            }
        } catch (Exception e) {
        }
        intent.putExtra("webview_url", CoordinatorAddUtils.getAnotherStateHelp().get(markTag));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the parent's back handling.
        finish();
    }
}
