/*
 * Builds a device identifier from the telephony device id and the wifi MAC address, joined by a
 * hyphen, and keeps it in memory and in preferences under "device_uuid". getDeviceUuid first
 * returns a cached or stored value that passes isValidUuid; otherwise it reads both parts, taking
 * the MAC from the wlan0 interface on API 23 and up or from WifiInfo below that. When no MAC is
 * found, it calls fetchWifiMac with macWaiter and blocks on that object until the callback stores
 * the MAC in macResult and sets macReady.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.auth.web.ConfigPackets;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceId {

    public static String cachedMacAddress = null;

    public static String cachedBssid = null;

    public static String cachedSsid = null;

    public static String cachedNetworkName = null;

    public static int connState = -1;

    /**
     * Synchronizing on this locks the callback object itself, the same monitor getDeviceUuid waits
     * on, so macReady and macResult are written before waiters wake; a callback from another
     * thread blocks here until the waiter releases the lock inside wait().
     */
    public static final MacCallback macWaiter = new MacCallback() {
        @Override
        public void onMacResult(String macResult) {
            synchronized (this) {
                DeviceId.setMacReady(true);
                DeviceId.macResult = macResult;
                this.notifyAll();
            }
        }
    };

    public static String deviceUuid;

    public static String macResult;

    public static String cachedDeviceId;

    public interface MacCallback {
        void onMacResult(String mac);
    }

    /**
     * Returns the PackageInfo of the SDK context's own package for the given flags, or null when
     * there is no context or the lookup throws.
     */
    public static PackageInfo getPackageInfo2(int flag) {
        PackageInfo packageInfo = null;
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getDeviceUuid() {
        // Only a stored value that passes isValidUuid is cached; an invalid stored value falls
        // through to a fresh computation.
        if (TextUtils.isEmpty(deviceUuid)) {
            String deviceId = ConfigPackets.getFromPreferences(
                    JDSmartSDK.getInstance().getContext(), null, "device_uuid",
                    null);
            if (isValidUuid(deviceId)) {
                deviceUuid = deviceId;
            }
        }
        if (!TextUtils.isEmpty(deviceUuid)) {
            return deviceUuid;
        }

        String tel_id = "";
        try {
            TelephonyManager tm = (TelephonyManager) JDSmartSDK.getInstance()
                    .getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                tel_id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tel_id == null) {
            tel_id = "";
        }
        tel_id = tel_id.trim();
        // Hyphens are removed so that the separator added below is the only one in the result,
        // which is what isValidUuid splits on.
        if (!TextUtils.isEmpty(tel_id)) {
            tel_id = tel_id.replaceAll("-", "");
        }

        String mac = "";
        try {
            WifiManager wifiManager = (WifiManager) JDSmartSDK.getInstance()
                    .getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // From API 23 the MAC is read from the wlan0 interface instead of WifiInfo.
                if (Build.VERSION.SDK_INT >= 23) {
                    mac = getWlanMacAddress();
                } else {
                    mac = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac == null) {
            mac = "";
        }
        macResult = mac;

        // This blocks the calling thread until fetchWifiMac reports, which can take the whole
        // polling period when wifi has to be switched on.
        if (TextUtils.isEmpty(macResult)) {
            DeviceId.setMacReady(false);
            DeviceId.fetchWifiMac(macWaiter);
            synchronized (macWaiter) {
                try {
                    // The flag guards against a result that arrived before the lock was taken;
                    // macReady is reset before each fetch, so every call waits for its own result.
                    if (!macReady) {
                        macWaiter.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mac = macResult;
            if (mac == null) {
                mac = "";
            }
        }

        if (!TextUtils.isEmpty(mac)) {
            mac = mac.trim();
            // Drops separators, so "0A:1B:2C" becomes "0A1B2C".
            mac = mac.replaceAll("-|\\.|:", "");
        }

        // With tel_id "123" and MAC "0A1B" the result is "123-0A1B"; with no tel_id it is "0A1B",
        // and with no MAC it is "123-".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(tel_id)) {
            sb.append(tel_id).append("-");
        }
        if (!TextUtils.isEmpty(mac)) {
            sb.append(mac);
        }
        String result = sb.toString();
        // Only a result with both parts is saved, and deviceUuid is filled only from preferences,
        // so an id missing either part is recomputed on every call.
        if (isValidUuid(result)) {
            ConfigPackets.saveToPreferences(JDSmartSDK.getInstance()
                    .getContext(), null, "device_uuid", result);
        }
        return result;
    }

    /**
     * Returns the hardware address of the interface named wlan0 as colon-separated upper-case hex,
     * or null when there is no such interface; interfaces without a hardware address are skipped.
     */
    public static String getWlanMacAddress() throws SocketException {
        String strMacAddr = null;
        Enumeration<NetworkInterface> enumIntf = NetworkInterface
                .getNetworkInterfaces();
        while (enumIntf.hasMoreElements()) {
            NetworkInterface net = enumIntf.nextElement();
            byte[] value = net.getHardwareAddress();
            if (value == null || value.length == 0) {
                continue;
            }
            StringBuilder strBuilder = new StringBuilder();
            int length = value.length;
            // Each byte becomes two hex digits and a colon, so bytes 0x0A, 0xFF give "0A:FF:", and
            // the trailing colon is removed below.
            for (int i = 0; i < length; i += 1) {
                String str = String.format("%02X:", value[i]);
                strBuilder.append(str);
            }

            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1);
            }
            String address = strBuilder.toString();
            if (net.getName().equals("wlan0")) {
                if (!TextUtils.isEmpty(address)) {
                    strMacAddr = address;
                    break;
                }
                strMacAddr = address;
            }
        }
        return strMacAddr;
    }

    /**
     * Reports the wifi MAC to callback. It reports at once on the calling thread when WifiInfo
     * already has one, and reports null when there is no WifiManager or an exception is thrown;
     * otherwise the result comes later from a new thread. Being synchronized on the class covers
     * only this setup, not the polling thread.
     */
    public static synchronized void fetchWifiMac(MacCallback callback) {
        try {
            Context context = JDSmartSDK.getInstance().getContext()
                    .getApplicationContext();
            final WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                if (callback != null) {
                    callback.onMacResult(null);
                }
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String mac = wifiInfo.getMacAddress();
                if (callback != null && mac != null) {
                    callback.onMacResult(mac);
                    return;
                }
                final MacCallback mMacCallback = callback;
                final Object lock = new Object();
                // Temporarily enables wifi and polls every 500 ms until a MAC address is reported
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        wifiManager.setWifiEnabled(true);
                        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                        String mac = wifiinfo.getMacAddress();
                        // 60 waits of 500 ms bound polling at about 30 seconds, after which mac
                        // may still be null and is reported as null.
                        int retriesLeft = 60;
                        while (mac == null && retriesLeft > 0) {
                            // Nothing notifies lock, so wait(500) serves as a timed pause between
                            // reads.
                            synchronized (lock) {
                                try {
                                    lock.wait(500);
                                    wifiinfo = wifiManager
                                            .getConnectionInfo();
                                    mac = wifiinfo.getMacAddress();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The counter drops even after an interrupt, so the loop still
                                // ends.
                                retriesLeft--;
                            }
                        }
                        wifiManager.setWifiEnabled(false);
                        // The result, possibly null, reaches the callback only after wifi has been
                        // switched off again.
                        if (mMacCallback != null) {
                            mMacCallback.onMacResult(mac);
                        }
                    }
                };
                t.start();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onMacResult(null);
            }
        }
    }

    /**
     * Accepts an id whose text after the first hyphen is non-empty: "123-0A1B" passes, while
     * "0A1B" and "123-" fail because split drops trailing empty strings.
     */
    public static boolean isValidUuid(String deviceId) {
        boolean valid = false;
        if (TextUtils.isEmpty(deviceId)) {
            return valid;
        }

        String[] arr = deviceId.split("-");
        if (arr.length > 1) {
            valid = !TextUtils.isEmpty(arr[1]);
        }
        return valid;
    }

    public static boolean macReady = false;

    /**
     * Stores and returns the flag; the method is not synchronized itself, so macWaiter calls it
     * inside its own lock.
     */
    public static boolean setMacReady(boolean ready) {
        macReady = ready;
        return macReady;
    }
}
