/*
 * Wraps an Android GATT characteristic together with the SDK it belongs to; the constructor always
 * tags the holder as ANDROID and stores the given characteristic, which may be null.
 */
package app.ble.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;

/**
 * Gatt Characteristic
 */
@SuppressLint("NewApi")
public class GattCharacteristicHolder {

    public BluetoothGattCharacteristic characteristic;

    public BleService.BleSDK sdk;

    public GattCharacteristicHolder(BluetoothGattCharacteristic characteristic) {
        this.sdk = BleService.BleSDK.ANDROID;
        setCharacteristic(characteristic);
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }
}
