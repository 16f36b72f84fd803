package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * One tag-length-value item of a BLE config frame: a 2-byte tag, a 1-byte length and the value.
 */
public class BleTLV {
    private final int tag;
    private final int length;
    private final byte[] value;

    public BleTLV(int tag, int length, byte[] value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public BleTLV(int tag, byte[] value) {
        this(tag, value.length, value);
    }

    public int getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public byte[] getValue() {
        return value;
    }
}
