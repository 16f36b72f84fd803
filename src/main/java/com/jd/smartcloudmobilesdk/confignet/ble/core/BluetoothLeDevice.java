package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothDevice;
import android.util.SparseArray;

import java.util.Arrays;

/**
 * A scanned device with its advertisement split into records: adRecordStore.records holds the
 * records by AD type, the last one of a type winning.
 */
public class BluetoothLeDevice {
    public final BluetoothDevice device;
    public final int rssi;
    public final long timestamp;
    public final AdRecordStore adRecordStore;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.timestamp = timestamp;
        this.adRecordStore = new AdRecordStore(scanRecord);
    }

    public static class AdRecordStore {
        public final SparseArray<AdRecord> records = new SparseArray<>();

        /** Each structure is [length][type][length - 1 data bytes]; a zero length ends the list. */
        public AdRecordStore(byte[] scanRecord) {
            int index = 0;
            while (scanRecord != null && index < scanRecord.length) {
                int length = scanRecord[index] & 0xff;
                if (length == 0 || index + length >= scanRecord.length) {
                    break;
                }
                int type = scanRecord[index + 1] & 0xff;
                byte[] data = Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length);
                records.put(type, new AdRecord(type, data));
                index += length + 1;
            }
        }
    }
}
