/*
 * Android Wi-Fi control for one listener: startScan checks that a location permission is granted,
 * registers one receiver for scan-result and network-state broadcasts, switches Wi-Fi on if needed
 * and starts a scan. The receiver forwards each finished scan and each network state that reaches
 * connected. filterAndConnectTargetWifi takes such a scan list, finds the wanted network and adds,
 * enables and reconnects to it; any resulting connection arrives later as a state broadcast while
 * the receiver is registered. The registered flag is shared by startScan and stop, so the receiver
 * is registered and unregistered at most once each.
 */
package com.telsanex.networkmodule.wifi.Utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telsanex.networkmodule.wifi.listener.ScanResultListener;

import java.util.List;

/**
 * Scans for Wi-Fi networks and joins one by name. Scan results and every completed connection are
 * reported to the listener until stop; destroy also lets go of the listener.
 */
public class WifiHelper {

    private final Context context;
    private ScanResultListener listener;
    private final WifiManager wifiManager;
    /**
     * Guards both directions, since unregisterReceiver throws for a receiver that is not
     * registered.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After destroy the listener is null, so broadcasts still queued are dropped.
            if (listener == null) {
                return;
            }
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // This broadcast marks a finished scan, hence isFinished is passed as true.
                listener.resultSuc(wifiManager.getScanResults(), true);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The state broadcast also fires for connecting and disconnected states; only a
                // connected one is reported.
                if (info != null && info.isConnected()) {
                    listener.connectedWifiCallback(wifiManager.getConnectionInfo());
                }
            }
        }
    };

    public WifiHelper(Context context, ScanResultListener listener) {
        // Keeps the application context, so the registration and the system service are not tied
        // to the caller's Activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public void startScan() {
        // Either location permission is enough; the scan is refused only when both are denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.permissionFailed();
            return;
        }
        if (!registered) {
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        // Wi-Fi is switched on before scanning, since a scan with Wi-Fi off returns nothing.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void destroy() {
        stop();
        listener = null;
    }

    /** Connected means the supplicant completed and the network gave an address. */
    public boolean isConnected(WifiInfo wifiInfo) {
        // An IP address of 0 means none has been assigned yet, even if the supplicant has
        // completed.
        return wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED
                && wifiInfo.getIpAddress() != 0;
    }

    /**
     * Joins the network named ssid if the scan found it and the phone is not on it already; a
     * null password joins it as an open network. When the finished scan lacks it, scans again.
     */
    public void filterAndConnectTargetWifi(List<ScanResult> scanResults, String ssid, String password, boolean isFinished) {
        ScanResult target = null;
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                // Exact, case-sensitive match against the raw SSID of each result; the first match
                // wins.
                if (ssid.equals(result.SSID)) {
                    target = result;
                    break;
                }
            }
        }
        if (target == null) {
            // A partial list without the network just waits; only a finished scan that lacks it
            // starts another.
            if (isFinished) {
                wifiManager.startScan();
            }
            return;
        }
        WifiInfo current = wifiManager.getConnectionInfo();
        // getSSID returns the name wrapped in double quotes, so ssid Home is compared as "Home"
        // with the quotes.
        if (current != null && ("\"" + ssid + "\"").equals(current.getSSID()) && isConnected(current)) {
            if (listener != null) {
                listener.connectedWifiCallback(current);
            }
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration wants the SSID and the passphrase in double quotes as well.
        config.SSID = "\"" + ssid + "\"";
        if (password == null) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; then nothing is joined and the listener hears nothing.
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
    }
}
