/*
 * SoftAP variant of RobotWIFIConfigActivity. startScan sets a title, tip and animation and starts
 * a 120 countdown that reports failure when it reaches zero. startWifiConfig starts SoftAP config
 * from the inherited SSID, password, UUID and MAC, and stopWifiConfig stops it.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.telsanex.v5.R;

/**
 *
 * SoftAP配网
 */

@SuppressWarnings("ConstantConditions")
public class RobotSoftAPActivity extends RobotWIFIConfigActivity {

    @Override
    protected void startScan() {
        super.startScan();

        // 显示标题
        setToolbarTitle(getResources().getString(R.string.tip_registering_network));

        // 设置第7步提示
        textView7.setText(R.string.tip_config_net_state);

        //显示
        tipContent.setVisibility(View.VISIBLE);

        //  设置时间
        pairCountDownTime.stopAnimation();
        // SoftAP gets 120, twice the 60 that the smart-config screen allows.
        pairCountDownTime.setTime(120);
        pairCountDownTime.startCountAnimation();
        pairCountDownTime.setOnProgressCountListener(countTime -> {
            // The countdown ending counts as failure through onNetWorkFail.
            if( countTime <= 0) onNetWorkFail();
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
        WiFiConfigItem wiFiConfigItem = new WiFiConfigItem(wifiSsid, wifiPassword, robotUuid, robotMac);
        // Uses the same config item as the smart flow; only the SDK call differs, and it is
        // skipped when configNetManager is null.
        if ( configNetManager != null ) configNetManager.startSoftApConfig(wiFiConfigItem, configCallback);
    }

    @Override
    protected void stopWifiConfig() {
        super.stopWifiConfig();
        // The parent's stop runs first, then the SoftAP session is ended if a manager exists.
        if ( configNetManager != null ) configNetManager.stopSoftApConfig();
    }
}
