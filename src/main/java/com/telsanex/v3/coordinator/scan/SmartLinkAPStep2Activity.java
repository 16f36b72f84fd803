/*
 * Guides the phone onto the Wi-Fi access point whose SSID Utils.getSettingApSSID returns, then
 * hands off to SmartLinkAPStepFinalActivity. The confirm button goes straight to the final step.
 * On a message with what equal to 1, mHandler either sees that SSID already joined, gives up with
 * an alert once mConnectionTimes reaches 10, or calls connectGHoma to add or enable a matching
 * network configuration. cancelTask stops the check timer and hides the progress dialog; it runs
 * on success, on giving up and in onStop. A RESULT_OK from a returning activity, or the static
 * sAdded flag, closes this screen and passes the data back.
 */
package com.telsanex.v3.coordinator.scan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telsanex.core.model.Room;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.slap.Utils;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmartLinkAPStep2Activity extends ToolbarActivity {
    private String mDeviceId;
    private WifiManager mWifiManager;
    private HelveticaButton mConfirmBtn;
    /**
     * Attempt counter compared with 10 in mHandler; at 10 or more the handler stops trying and
     * shows an alert instead of calling connectGHoma.
     */
    private int mConnectionTimes = 0;
    private Room mRoom;
    /**
     * SSID to join, held without surrounding quotes; the current SSID is compared against it after
     * Utils.removeDoubleQuotes.
     */
    private String mSsid;
    /**
     * Timer and task for the periodic connection check; cancelTask cancels both and clears the
     * timer reference.
     */
    private Timer mTimerCheckConn;
    private TimerTask mTaskCheckConn;
    private ProgressDialog mProgressDialog;
    private CoordResult mResult;

    /**
     * Static, so it is shared across instances and outlives this activity; onActivityResult treats
     * it like RESULT_OK and resets it to false.
     */
    public static boolean sAdded;

    /**
     * Substrings looked for in ScanResult.capabilities to classify an access point; OPEN is the
     * fallback when none of the others match.
     */
    private static final String SECURITY_PSK = "PSK";
    private static final String SECURITY_WEP = "WEP";
    private static final String SECURITY_EAP = "EAP";
    private static final String SECURITY_OPEN = "OPEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link_ap_step2);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.link_title2);
        setToolbarLeftButton();
        mRoom = (Room) getIntent().getSerializableExtra("room");

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.link_title2);

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSsid = Utils.getSettingApSSID(this);
        mDeviceId = getIntent().getStringExtra("ThinkID");
        mResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_confirm);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not wait for the Wi-Fi check; it forwards only the room, with
                // request code 100.
                Intent intent = new Intent(SmartLinkAPStep2Activity.this, SmartLinkAPStepFinalActivity.class);
                intent.putExtra("room", mRoom);
                startActivityForResult(intent, 100);
            }
        });

        ColorUtils.setDrawableColor(this, mConfirmBtn.getBackground(), true);

        ImageView view = (ImageView) findViewById(R.id.img);

        // One loop is a 2000 ms frame of the on icon followed by seven 160 ms frames alternating
        // off and on, so a cycle lasts 2000 + 7 × 160 = 3120 ms and ends on off before restarting.
        AnimationDrawable d = new AnimationDrawable();

        Drawable off = getResources().getDrawable(R.drawable.icon_add_zsdl);
        Drawable on = getResources().getDrawable(R.drawable.icon_add_zsdh);

        // Both icons are tinted through ColorUtils before they are added as frames.
        ColorUtils.makeImageColor(this, off);
        ColorUtils.makeImageColor(this, on);

        d.addFrame(on, 2000);
        d.addFrame(off, 160);
        d.addFrame(on, 160);
        d.addFrame(off, 160);
        d.addFrame(on, 160);
        d.addFrame(off, 160);
        d.addFrame(on, 160);
        d.addFrame(off, 160);

        d.setOneShot(false);

        view.setBackgroundDrawable(d);
        d.start();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity, the main thread, so handleMessage may update views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // getSSID returns the name wrapped in double quotes, so they are stripped before
                // comparing with mSsid; an active Wi-Fi connection is also required.
                if (Utils.isWifiConnected(SmartLinkAPStep2Activity.this) &&
                        Utils.removeDoubleQuotes(mWifiManager.getConnectionInfo().getSSID()).equals(mSsid)) {
                    // The timer is stopped before leaving, so no further checks fire while the
                    // final step is in front.
                    cancelTask();
                    // 连接成功
                    Intent intent = new Intent(SmartLinkAPStep2Activity.this, SmartLinkAPStepFinalActivity.class);
                    intent.putExtra("room", mRoom);
                    startActivityForResult(intent, 100);
                } else if (mConnectionTimes >= 10) {
                    cancelTask();
                    // If the access point is visible but was not joined, the user is offered the
                    // system Wi-Fi settings; if it is not visible at all, only an alert is shown.
                    if (Utils.isExistsWifi(mSsid, mWifiManager)) {
                        AlertUtil.showAlert(SmartLinkAPStep2Activity.this, R.string.manually_connect_smart_ap, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                // Request code 0 also reaches onActivityResult, which closes this
                                // screen only on RESULT_OK or when sAdded is set.
                                startActivityForResult(intent, 0);
                            }
                        });
                    } else {
                        AlertUtil.showAlert(SmartLinkAPStep2Activity.this, R.string.no_smart_ap);
                    }
                } else {
                    connectGHoma();
                }
            }
        }
    };

    /**
     * Only asks WifiManager to switch networks; whether the switch worked is decided by the next
     * connection check in mHandler.
     */
    private void connectGHoma() {

        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Utils.isExists looks up a saved configuration for the SSID; when one exists it is
        // enabled directly by its networkId.
        WifiConfiguration tempConfig = Utils.isExists(mSsid, mWifiManager);


        if (tempConfig == null) {
            // First attempt builds a configuration with an empty password and type 1 through
            // Utils; addNetwork returns -1 when it cannot be added.
            tempConfig = Utils.createWifiInfo(mWifiManager, mSsid, "", 1);
            int wcgID = mWifiManager.addNetwork(tempConfig);

            if (wcgID != -1) {
                // Passing true to enableNetwork disables the other configured networks, so the
                // device tries this one.
                mWifiManager.enableNetwork(wcgID, true);
            } else {
                // Fallback after a failed add: a configuration is built for each scan result whose
                // SSID matches, according to the security mode in its capabilities; a null scan
                // list skips this step.
                List<ScanResult> result = mWifiManager.getScanResults();
                WifiConfiguration wifiConfig = new WifiConfiguration();
                if (result != null) {
                    for (ScanResult scanResult : result) {
                        if (Utils.removeDoubleQuotes(scanResult.SSID).equals(mSsid)) {
                            String mode = getScanResultSecurityMode(scanResult);

                            if (mode.equalsIgnoreCase(SECURITY_OPEN)) {
                                // WifiConfiguration expects a plain-text SSID inside double
                                // quotes.
                                wifiConfig.SSID = "\"" + mSsid + "\"";
                                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                int netId = mWifiManager.addNetwork(wifiConfig);
                                if (netId >= 0) {
                                    mWifiManager
                                            .enableNetwork(netId, true);
                                }
                            } else if (mode.equalsIgnoreCase(SECURITY_WEP)) {
                                wifiConfig.SSID = "\"" + mSsid + "\"";
                                // WEP is tried with an empty key at index 0.
                                wifiConfig.wepKeys[0] = "\"" + "" + "\"";
                                wifiConfig.wepTxKeyIndex = 0;
                                wifiConfig.allowedKeyManagement
                                        .set(WifiConfiguration.KeyMgmt.NONE);
                                wifiConfig.allowedGroupCiphers
                                        .set(WifiConfiguration.GroupCipher.WEP40);
                                int netId = mWifiManager.addNetwork(wifiConfig);
                                if (netId >= 0) {
                                    mWifiManager
                                            .enableNetwork(netId, true);
                                }
                            }

                            // After the mode-specific attempt, the same object is also given WPA
                            // and RSN settings, an empty pre-shared key and the hidden flag. It is
                            // then added once more and the configuration is saved, for every
                            // matching scan result.
                            wifiConfig.SSID = "\"" + mSsid + "\"";
                            wifiConfig.preSharedKey = "\"" + "" + "\"";
                            wifiConfig.hiddenSSID = true;
                            wifiConfig.status = WifiConfiguration.Status.ENABLED;
                            wifiConfig.allowedGroupCiphers
                                    .set(WifiConfiguration.GroupCipher.TKIP);
                            wifiConfig.allowedGroupCiphers
                                    .set(WifiConfiguration.GroupCipher.CCMP);
                            wifiConfig.allowedKeyManagement
                                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
                            wifiConfig.allowedPairwiseCiphers
                                    .set(WifiConfiguration.PairwiseCipher.TKIP);
                            wifiConfig.allowedPairwiseCiphers
                                    .set(WifiConfiguration.PairwiseCipher.CCMP);
                            wifiConfig.allowedProtocols
                                    .set(WifiConfiguration.Protocol.RSN);
                            wifiConfig.allowedProtocols
                                    .set(WifiConfiguration.Protocol.WPA);
                            int netId = mWifiManager.addNetwork(wifiConfig);
                            if (netId >= 0) {
                                mWifiManager.enableNetwork(netId, true);
                            }
                            mWifiManager.saveConfiguration();
                        }
                    }
                }
            }
        } else {
            mWifiManager.enableNetwork(tempConfig.networkId, true);
        }
    }

    /**
     * Returns the first of EAP, PSK and WEP, checked in that order because the array is walked
     * from its end, that appears in the capabilities text, else OPEN. For "[WPA2-PSK-CCMP][ESS]"
     * it returns PSK, for "[WPA2-EAP-CCMP]" EAP, and for "[ESS]" OPEN; text holding both EAP and
     * PSK yields EAP.
     */
    public String getScanResultSecurityMode(ScanResult scanResult) {
        String cap = scanResult.capabilities;
        final String[] securityModes = {SECURITY_WEP, SECURITY_PSK, SECURITY_EAP};
        String mode = "";
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                mode = securityModes[i];
                return mode;
            }
        }

        if (TextUtils.isEmpty(mode)) {
            mode = SECURITY_OPEN;
        }

        return mode;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer here keeps checks from firing while another activity, such as the
        // system Wi-Fi settings, is in front.
        cancelTask();
    }


    /**
     * Any earlier dialog is hidden before being replaced, so only the newest one is visible;
     * touches outside it do not dismiss it.
     */
    public void showProgressBarMessage(String message) {
        if (mProgressDialog != null) {
            if (!isFinishing()) {
                mProgressDialog.hide();
            }
        }
        mProgressDialog = new ProgressDialog(SmartLinkAPStep2Activity.this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Can be called more than once: each part is null-checked, and the timer reference is cleared
     * after cancelling.
     */
    private void cancelTask() {
        if (mProgressDialog != null) {
            if (!isFinishing()) {
                mProgressDialog.hide();
            }
        }

        if (mTaskCheckConn != null) {
            mTaskCheckConn.cancel();
        }

        if (mTimerCheckConn != null) {
            // Timer.cancel discards scheduled tasks and ends the timer thread; a cancelled Timer
            // cannot schedule again, so another check would need a new one.
            mTimerCheckConn.cancel();

            mTimerCheckConn = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any returning activity with RESULT_OK, or sAdded
        // being set, ends this screen and hands the data back.
        if (resultCode == RESULT_OK || sAdded) {
            // Reset so a later return through this screen does not count as added unless the flag
            // is set again.
            sAdded = false;
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
