package com.jd.smartcloudmobilesdk.confignet.ble.core;

/**
 * One advertising data structure: its AD type and its data.
 */
public class AdRecord {
    public final int type;
    public final byte[] data;

    public AdRecord(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
