/*
 * Exposes native calls for a Wi-Fi configuration handle, plus wrappers that catch any Throwable
 * (an UnsatisfiedLinkError from an unbound native method, for example) and return 0, an empty
 * string or nothing instead. init returns a handle, and startWifiConfig, loop and release take
 * that handle back as their first argument. A shared instance is reached through getInstance. The
 * default handler's callback methods have empty bodies.
 */
package com.jd.smart.jdlink;

public class JDConfig {
    /**
     * Each of the three overrides has an empty body, so log, notify and progress events passed to
     * this default handler are ignored unless the field is replaced.
     */
    public CallbackHandler handler = new CallbackHandler() {
        @Override
        public void onConfigLogCallBack(int level, String msg) {

        }

        @Override
        public void onConfigNotifyCallBack(int status, String msg) {

        }

        @Override
        public void onConfigProcessCallBack(int process, int type) {

        }
    };

    public native long init(int startBlock, int delay);

    public native String getVersion();

    public native void startWifiConfig(long handle, String ssid, int channel, String bssid, int encryption, String password, int timeoutSec, byte[] context);

    public native void loop(long handle);

    public native void release(long handle);

    /**
     * Returns 0 when the native init throws, so a caller can test for 0 before passing the handle
     * on.
     */
    public long initWrapper(int startBlock, int delay) {
        long handle = 0;
        try {
            handle = init(startBlock, delay);
        } catch (Throwable e) {
        }
        return handle;
    }

    /**
     * Returns "" instead of propagating a failure of the native getVersion.
     */
    public String getVersionWrapper() {
        String version = "";
        try {
            version = getVersion();
        } catch (Throwable e) {
        }
        return version;
    }

    /**
     * Failures are swallowed, and there is no return value, so a caller cannot tell from here
     * whether configuration started.
     */
    public void startWifiConfigWrapper(long handle, String ssid, int channel, String bssid, int encryption, String password, int timeoutSec, byte[] context) {
        try {
            startWifiConfig(handle, ssid, channel, bssid, encryption, password, timeoutSec, context);
        } catch (Throwable e) {
        }
    }

    public void loopWrapper(long handle) {
        try {
            loop(handle);
        } catch (Throwable e) {
        }
    }

    public void releaseWrapper(long handle) {
        try {
            release(handle);
        } catch (Throwable e) {
        }
    }

    /**
     * SingletonHolder is initialized on its first access, which is the first getInstance call.
     * Class initialization creates the instance once. The public constructor still allows other
     * instances.
     */
    public static class SingletonHolder {
        public static final JDConfig instance = new JDConfig();
    }

    public JDConfig() {
    }

    public static JDConfig getInstance() {
        return SingletonHolder.instance;
    }
}
