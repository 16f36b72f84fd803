/*
 * Smart-config variant of RobotWIFIConfigActivity. startScan sets a title, tip and animation and
 * starts a countdown that reports failure at zero. startWifiConfig starts smart config from the
 * inherited SSID, password, UUID and MAC, and stopWifiConfig stops it.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.telsanex.v5.R;

/**
 *
 * 智能配网
 */

@SuppressWarnings("ConstantConditions")
public class RobotSmartActivity extends RobotWIFIConfigActivity {
    @Override
    protected void startScan() {
        super.startScan();

        // 显示标题
        setToolbarTitle(getResources().getString(R.string.tip_configuring_network));
        textView7.setText(R.string.tip_config_net_state);
        tipContent.setVisibility(View.VISIBLE);
        // Stopping first lets the countdown restart from the full time when startScan runs again.
        pairCountDownTime.stopAnimation();
        // Smart config gets 60, half the 120 that the SoftAP screen allows.
        pairCountDownTime.setTime(60);
        pairCountDownTime.startCountAnimation();
        // The countdown ending counts as failure through onNetWorkFail.
        pairCountDownTime.setOnProgressCountListener(countTime -> {
            if( countTime <= 0)onNetWorkFail();
        });

        Glide.with(this)
                .load(R.mipmap.icon3)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageViewPic);

    }

    @Override
    protected void startWifiConfig() {
        super.startWifiConfig();

        // Built from the inherited SSID, password, robot UUID and MAC.
        WiFiConfigItem wiFiConfigItem = new WiFiConfigItem(wifiSsid, wifiPassword, robotUuid, robotMac);
        // Both start and stop skip the SDK call when configNetManager is null.
        if ( configNetManager != null ) configNetManager.startSmartConfig(wiFiConfigItem, configCallback);
    }

    @Override
    protected void stopWifiConfig() {
        super.stopWifiConfig();
        // The parent's stop runs first, then the smart-config session is ended.
        if ( configNetManager != null ) configNetManager.stopSmartConfig();
    }
}
