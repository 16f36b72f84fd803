package com.jd.smart.jdlink;

import com.jd.smart.jdlink.model.EccKeyInfo;

/**
 * Binding of the native JDLinklib's soft-AP crypto: ECC keys and shared secrets, AES with the
 * session key, and the packet CRC.
 */
public class JDLinkSoftAp {
    public static final JDLinkSoftAp instance = new JDLinkSoftAp();

    public static JDLinkSoftAp getInstance() {
        return instance;
    }

    public native byte[] aesDecode(byte[] cipher, byte[] key);

    public native byte[] aesEncode(byte[] plain, byte[] key);

    public native byte[] random32();

    public native byte[] secretKey(byte[] publicKey, byte[] privateKey);

    public native byte[] sessionKey(byte[] randomDevice, byte[] randomLocal);

    public native byte[] packCRCZoomIN(byte[] key);

    public native byte[] packCRCZoomOUT(byte[] keyPacked);

    public native short packCRC(byte[] buffer, int length);

    public native EccKeyInfo uEccMakeKey(EccKeyInfo keyInfo);
}
