/*
 * Groups the Wi-Fi helpers used during configuration: reading the current SSID, removing a network
 * callback, testing for Wi-Fi transport, and matching an access point name to the target device.
 * The Wi-Fi manager is taken once from the application context in the constructor. param supplies
 * the expected soft-AP name and product UUID.
 */
package app.smartconfig.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;

public class WifiNetworkHelper {
    public Context context;
    public WifiManager wifiManager;
    public WiFiConfigParam param;
    public ConfigSocketClient helper;

    public WifiNetworkHelper(Context context, WiFiConfigParam param) {
        this.context = context;
        this.param = param;
        wifiManager = getWifiManager(context);
        helper = new ConfigSocketClient(context);
    }


    public final WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns an empty string when there is no Wi-Fi manager or connection info; Android reports
     * SSIDs in double quotes, so "\"home\"" becomes home.
     */
    public String getCurrentSsid() {
        String currentSSID = "";
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            currentSSID = info != null ? info.getSSID() : "";
            if (currentSSID != null && currentSSID.startsWith("\"") && currentSSID.endsWith("\"")) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        }
        return currentSSID;
    }

    /**
     * 移除事件绑定
     */
    public void unregisterNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        // Network callbacks exist only from Lollipop on; any error from unregistering, such as a
        // callback that was never registered, is caught and dropped.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null && networkCallback != null) {
                    cm.unregisterNetworkCallback(networkCallback);
                }

            } catch (Exception e) {
                String str = "unregisterNetworkCallback e: " + e;
            }
        }
    }

    public boolean isWifiNetwork(Network network) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWifi = false;
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Wi-Fi Aware transport counts as Wi-Fi too; a network with no capabilities returned
            // is not treated as Wi-Fi.
            isWifi = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE));
            String str = "isWifiNetwork: " + isWifi + " " + network.toString();
        }
        return isWifi;
    }

    public boolean checkTarget(String target) {
        String softApName = param != null ? this.param.getSoftApName() : "";
        // An exact match with the configured soft-AP name is checked first; otherwise only names
        // with the JYAP prefix are decoded.
        if (!TextUtils.isEmpty(softApName) && softApName.equals(target)) {
            return true;
        } else if (target != null && target.startsWith("JYAP")) {
            try {
                // After the four-character prefix, the first 8 bytes are read as a version and the
                // next 6 bytes as the product UUID compared with param. Fewer than 14 bytes make
                // arraycopy throw, which is caught and gives false.
                String data = target.substring(4);
                byte[] bytes = data.getBytes();
                byte[] versionBytes = new byte[8];
                System.arraycopy(bytes, 0, versionBytes, 0, 8);
                byte[] productBytes = new byte[6];
                System.arraycopy(bytes, 8, productBytes, 0, 6);
                String productUuid = new String(productBytes, "UTF-8");
                String str1 = "checkTarget version: " + new String(versionBytes);
                return productUuid.equals(this.param.getProductUuid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
