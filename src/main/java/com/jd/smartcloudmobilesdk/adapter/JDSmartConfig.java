/*
 * Puts one facade over four native-backed singletons. Command, log, one-step-config and version
 * calls go to JDLink; AES, random, session-key, CRC and ECC key calls go to JDLinkSoftAp; BLE key
 * calls go to JDLinkBle; and Wi-Fi handle calls go to JDConfig's wrappers. Loading this class
 * loads the native library first, so the native methods can resolve before any of them runs. Every
 * call is guarded and yields a neutral value on failure (empty string, null array or 0), so
 * callers must check results rather than expect exceptions.
 */
package com.jd.smartcloudmobilesdk.adapter;

import com.jd.smart.jdlink.JDConfig;
import com.jd.smart.jdlink.JDLink;
import com.jd.smart.jdlink.JDLinkBle;
import com.jd.smart.jdlink.JDLinkSoftAp;
import com.jd.smart.jdlink.model.EccKeyInfo;

public class JDSmartConfig {

    public static final String TAG = "JDSmartConfig";

    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError, and
        // initializing this class fails.
        System.loadLibrary("JDLinklib");
        // Calling version() here runs getInstance, so the singleton is created during this class's
        // own static initialization, by the same thread.
        String message = "loadLibrary --> JDLinklib: " + getInstance().version();
    }

    /**
     * SingletonHolder is initialized on its first access, giving one shared instance through
     * getInstance. The public constructor still allows other instances.
     */
    public static class SingletonHolder {
        public static final JDSmartConfig instance = new JDSmartConfig();
    }

    public JDSmartConfig() {
    }

    public static JDSmartConfig getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Catches Error and Exception, which covers the same failures as the Throwable catches below.
     * It returns "" if the call fails.
     */
    public String cmdExec(String command) {
        String result = "";
        try {
            result =JDLink.getInstance().joylink2_cmd_exec(command);
        } catch (Error | Exception e) {
        }
        return result;
    }

    public void logSwitch(int open) {
        try {
            JDLink.getInstance().joylink2_log_switch(open);
        } catch (Throwable e) {
        }
    }

    /**
     * The length is passed separately: a null info is sent with length 0, and a 3-byte array with
     * length 3. Returns 0 if the call throws.
     */
    public int oneStepConfig(byte[] info) {
        int result = 0;
        int len = 0;
        if (info != null) {
            len = info.length;
        }
        try {
            result = JDLink.getInstance().joylink2_onestep_config(info, len);
        } catch (Throwable e) {
        }
        return result;
    }

    public String version() {
        String version = "";
        try {
            version = JDLink.getInstance().joylink2_get_version();
        } catch (Throwable e) {
        }
        return version;
    }

    /**
     * Returns null if the call throws. The byte[] methods below follow the same null-on-failure
     * rule.
     */
    public byte[] aesDecode(final byte[] cipher, final byte[] key) {
        byte[] plain = null;
        try {
            plain = JDLinkSoftAp.getInstance().aesDecode(cipher, key);
        } catch (Throwable e) {
        }
        return plain;
    }

    public byte[] aesEncode(final byte[] plain, final byte[] key) {
        byte[] cipher = null;
        {
            try {
                cipher = JDLinkSoftAp.getInstance().aesEncode(plain, key);
            } catch (Throwable e) {
            }
        }
        return cipher;
    }

    public byte[] random32() {
        byte[] random = null;
        try {
            random = JDLinkSoftAp.getInstance().random32();
        } catch (Throwable e) {
        }
        return random;
    }

    public byte[] secretKey(final byte[] privateKey, final byte[] publicKey) {
        byte[] secret = null;
        try {
            secret = JDLinkSoftAp.getInstance().secretKey(privateKey, publicKey);
        } catch (Throwable e) {
        }
        return secret;
    }

    public byte[] sessionKey(byte[] randomDevice, byte[] randomLocal) {
        byte[] seeds = null;
        try {
            seeds = JDLinkSoftAp.getInstance().sessionKey(randomDevice, randomLocal);
        } catch (Throwable e) {
        }
        return seeds;
    }

    public byte[] packCRCZoomIN(final byte[] sharedKey) {
        byte[] keyPacked = null;
        try {
            keyPacked = JDLinkSoftAp.getInstance().packCRCZoomIN(sharedKey);
        } catch (Throwable e) {
        }
        return keyPacked;
    }

    public byte[] packCRCZoomOUT(final byte[] keyPacked) {
        byte[] sharedKey = null;
        try {
            sharedKey = JDLinkSoftAp.getInstance().packCRCZoomOUT(keyPacked);
        } catch (Throwable e) {
        }
        return sharedKey;
    }

    /**
     * Returns 0 if the call throws. buffLen is passed through unchanged and is not compared with
     * keyPacked.length here.
     */
    public short packCRC(final byte[] keyPacked, int buffLen) {
        short crc = 0;
        try {
            crc = JDLinkSoftAp.getInstance().packCRC(keyPacked, buffLen);
        } catch (Throwable e) {
        }
        return crc;
    }

    public byte[] encodeForJdJoylink2Ble(byte[] sharedKey) {
        byte[] psk128 = null;
        try {
            psk128 = JDLinkBle.getInstance().encodeForJdJoylink2Ble(sharedKey);
        } catch (Throwable e) {
        }
        return psk128;
    }

    public byte[] decodeForJdJoylink2Ble(byte[] psk128) {
        byte[] sharedKey = null;
        try {
            sharedKey = JDLinkBle.getInstance().decodeForJdJoylink2Ble(psk128);
        } catch (Throwable e) {
        }
        return sharedKey;
    }

    /**
     * Returns 0 if the call throws, so a 0 result covers both a failure here and whatever 0 means
     * from the native side.
     */
    public int sharedSecret(byte[] server_pubkey) {
        int ret = 0;
        try {
            ret = JDLinkBle.getInstance().sharedSecret(server_pubkey);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Failures are swallowed and nothing is returned, so a caller cannot learn from this method
     * whether the key was set up.
     */
    public void initKey(String prifileKeyPath, String a256sumKey) {
        try {
            JDLinkBle.getInstance().initKey(prifileKeyPath, a256sumKey);
        } catch (Throwable e) {
        }
    }

    public void setLocalKey(String prfilieKey) {
        try {
            JDLinkBle.getInstance().setLocalKey(prfilieKey);
        } catch (Throwable e) {
        }
    }

    public byte[] getPublicKey() {
        byte[] publicKey = null;
        try {
            publicKey = JDLinkBle.getInstance().getPublicKey();
        } catch (Throwable e) {
        }
        return publicKey;
    }

    /**
     * Passes keyInfo through and returns the object the call returns, or null if it throws.
     */
    public EccKeyInfo uEccMakeKey(EccKeyInfo keyInfo) {
        EccKeyInfo info = null;
        try {
            info = JDLinkSoftAp.getInstance().uEccMakeKey(keyInfo);
        } catch (Throwable e) {
        }
        return info;
    }

    /**
     * Reads the version from JDConfig, whereas version() above reads it from JDLink.
     */
    public String getVersion() {
        return JDConfig.getInstance().getVersionWrapper();
    }

    /**
     * Returns 0 on failure. The returned handle is what startWifiConfig, loop and release below
     * expect.
     */
    public long init(int startBlock, int delay) {
        return JDConfig.getInstance().initWrapper(startBlock, delay);
    }

    public void startWifiConfig(long handle, String ssid, int channel, String bssid, int encryption, String password, int timeoutSec, byte[] context) {
        JDConfig.getInstance().startWifiConfigWrapper(handle, ssid, channel, bssid, encryption, password, timeoutSec, context);
    }

    public void loop(long handle) {
        JDConfig.getInstance().loopWrapper(handle);
    }

    public void release(long handle) {
        JDConfig.getInstance().releaseWrapper(handle);
    }

}
