/*
 * Exposes one shared instance of native methods. The native library must already be loaded before
 * any call, or the JVM throws UnsatisfiedLinkError.
 */
package com.jd.smart.jdlink;

/**
 * Binding of the native JDLinklib's BLE framing and key exchange.
 */
public class JDLinkBle {
    public static final JDLinkBle instance = new JDLinkBle();

    public static JDLinkBle getInstance() {
        return instance;
    }

    public native byte[] encodeForJdJoylink2Ble(byte[] data);

    public native byte[] decodeForJdJoylink2Ble(byte[] data);

    public native int sharedSecret(byte[] serverPublicKey);

    public native void initKey(String profileKeyPath, String sha256Key);

    public native void setLocalKey(String profileKey);

    public native byte[] getPublicKey();
}
