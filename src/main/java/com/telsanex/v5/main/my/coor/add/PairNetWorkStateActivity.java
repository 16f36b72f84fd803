/*
 * Base screen for a two-phase pairing wait, where an animated GIF and a circular countdown track
 * first the Wi-Fi step and then the registration step. A receiver registered in onCreate and
 * removed in onDestroy turns Wi-Fi network-state broadcasts into onWifiConnected and
 * onWifiDisConnected calls through setWifiState. When the countdown reaches zero it calls
 * onNetWorkFail while phase is 0. After showRegisterState sets phase 1 with a 120-second count, it
 * calls onRegisterFail instead. Subclasses supply the four callbacks and decide when to call
 * resetCountDown or showRegisterState.
 */
package com.telsanex.v5.main.my.coor.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public abstract class PairNetWorkStateActivity extends BaseSmallToolbarActivity {
    public final static String TAG = "PairNetWorkStateActivity";
    @BindView(R.id.imageView11)
    protected ImageView imageViewPic;
    @BindView(R.id.pair_countDownTime)
    protected CircleCountDownTimeView pairCountDownTime;
    @BindView(R.id.tip_content)
    protected TextView tipContent;
    @BindView(R.id.textView7)
    protected TextView textView7;

    /**
     * Built in initWifiState from onCreate, and onDestroy unregisters this same receiver, so the
     * two lifecycle calls must stay paired.
     */
    private IntentFilter mWifiConnectIntentFilter;

    private BroadcastReceiver mWifiConnectBroadcastReceiver;

    /**
     * Together with the synchronized modifier on setWifiState, this lock serializes Wi-Fi state
     * handling.
     */
    Object stateLock = new Object();

    /**
     * 0 while waiting on the Wi-Fi step and 1 once showRegisterState runs; initView and
     * resetCountDown set it back to 0. It is protected, so subclasses can read it.
     */
    protected int phase = 0;

    /**
     * Of the five actions the filter listens for, only NETWORK_STATE_CHANGED_ACTION reaches
     * setWifiState.
     */
    private void initWifiState() {
        mWifiConnectIntentFilter = new IntentFilter();
        mWifiConnectIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);  //扫描结果可用时广播
        mWifiConnectIntentFilter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
        mWifiConnectIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//WLAN 网络连接状态已改变
        mWifiConnectIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION); // supplicant 连接状态改变时广播此意图。
        mWifiConnectIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //WIFI_STATE_CHANGED_ACTION 广播
        mWifiConnectBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                } else if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action)) {
                    int supplicantError = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // The detailed state is passed on rather than the coarse one, so setWifiState
                    // can tell CONNECTED apart from the intermediate steps.
                    DetailedState state = info.getDetailedState();
                    setWifiState(state);
                }
            }
        };
        registerReceiver(mWifiConnectBroadcastReceiver, mWifiConnectIntentFilter);
    }

    @Override
    protected void initView() {
        phase = 0;
        // This first count calls onNetWorkFail once the reported second is 0 or below. Its length
        // is whatever the view already holds, since setTime is not called here.
        pairCountDownTime.startCountAnimation();
        pairCountDownTime.setOnProgressCountListener(new CircleCountDownTimeView.OnProgressCountListener() {
            @Override
            public void onChange(int second) {
                if (second <= 0) {
                    onNetWorkFail();
                }
            }
        });
        // Glide loads the icon3 resource as an animated GIF and caches its source data on disk.
        Glide.with(PairNetWorkStateActivity.this).load(R.mipmap.icon3).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageViewPic);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.tip_configuring_network);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_pair_net_work_state;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWifiState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWifiConnectBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restarts the Wi-Fi phase: phase goes back to 0, the count to 60 seconds, and a fresh
     * listener calls onNetWorkFail when the count reaches exactly 0.
     */
    public void resetCountDown() {
        phase = 0;
        pairCountDownTime.setTime(60);
        pairCountDownTime.startCountAnimation();
        pairCountDownTime.setOnProgressCountListener(new CircleCountDownTimeView.OnProgressCountListener() {
            @Override
            public void onChange(int second) {
                if (second == 0) {
                    onNetWorkFail();
                }
            }
        });
    }

    /**
     * CONNECTING is dropped by the filter, and CONNECTED calls onWifiConnected. A state outside
     * the filter's list that is neither CONNECTED nor DISCONNECTED, such as VERIFYING_POOR_LINK,
     * passes the filter but matches neither branch.
     */
    public synchronized void setWifiState(DetailedState wifiState) {
        synchronized (stateLock) {
            // 只处理已连接和已断开两种状态
            if (wifiState != DetailedState.AUTHENTICATING
                    && wifiState != DetailedState.BLOCKED
                    && wifiState != DetailedState.CONNECTING
                    && wifiState != DetailedState.DISCONNECTING
                    && wifiState != DetailedState.FAILED
                    && wifiState != DetailedState.IDLE
                    && wifiState != DetailedState.OBTAINING_IPADDR
                    && wifiState != DetailedState.SCANNING
                    && wifiState != DetailedState.SUSPENDED) {
                if (wifiState == DetailedState.CONNECTED) {
                    LogUtils.d(TAG, "NetworkInfo Connected");
                    onWifiConnected();
                } else if (wifiState == DetailedState.DISCONNECTED) {
                    onWifiDisConnected();
                }
            }
        }
    }

    /**
     * Switches to phase 1: retitles the screen, hides the tip and swaps the body text. It stops
     * the running count before restarting it at 120 seconds and replaces the listener, so reaching
     * zero now calls onRegisterFail.
     */
    public void showRegisterState() {
        phase = 1;
        setToolbarTitle(getResources().getString(R.string.tip_registering_network));
        tipContent.setVisibility(View.GONE);
        textView7.setText(R.string.tip_config_net_register_content);
        pairCountDownTime.stopAnimation();
        pairCountDownTime.setTime(120);
        pairCountDownTime.startCountAnimation();
        pairCountDownTime.setOnProgressCountListener(new CircleCountDownTimeView.OnProgressCountListener() {
            @Override
            public void onChange(int second) {
                if (second == 0) {
                    onRegisterFail();
                }
            }
        });
    }

    /**
     * Called from setWifiState while stateLock is held, as is onWifiDisConnected for DISCONNECTED.
     */
    public abstract void onWifiConnected();

    public abstract void onWifiDisConnected();

    /**
     * Called when a countdown reaches zero: onNetWorkFail for phase 0 counts, and onRegisterFail
     * after showRegisterState.
     */
    public abstract void onNetWorkFail();

    public abstract void onRegisterFail();

}
