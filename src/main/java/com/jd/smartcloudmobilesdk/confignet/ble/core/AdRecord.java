package com.jd.smartcloudmobilesdk.confignet.ble.core;

/**
 * One advertising data structure: b is its AD type, c its data.
 */
public class AdRecord {
    public final int b;
    public final byte[] c;

    public AdRecord(int type, byte[] data) {
        this.b = type;
        this.c = data;
    }
}
