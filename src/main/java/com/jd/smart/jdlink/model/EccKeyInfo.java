package com.jd.smart.jdlink.model;

/**
 * An ECC key pair as the native library fills it.
 */
public class EccKeyInfo {
    public byte[] prikey;
    public byte[] pubkey;

    public byte[] getPrikey() {
        return prikey;
    }

    public byte[] getPubkey() {
        return pubkey;
    }
}
