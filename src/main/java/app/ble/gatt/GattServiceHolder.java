/*
 * Wraps an Android GATT service tagged as the ANDROID SDK and looks up its characteristics,
 * handing each hit back in a new GattCharacteristicHolder.
 */
package app.ble.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;

import java.util.UUID;

/**
 * Gatt Service 对象
 */
@SuppressLint("NewApi")
public class GattServiceHolder {

    public BleService.BleSDK sdk;

    public BluetoothGattService service;

    public GattServiceHolder(BluetoothGattService service) {
        this.sdk = BleService.BleSDK.ANDROID;
        this.service = service;
    }

    /**
     * Returns null when the service has no characteristic with this UUID, or when sdk is no longer
     * ANDROID; each call builds a fresh holder object.
     */
    public GattCharacteristicHolder findCharacteristic(UUID characteristicUUID) {
        if(sdk == BleService.BleSDK.ANDROID){
            BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(characteristicUUID);
            if (bluetoothGattCharacteristic != null) {
                return new GattCharacteristicHolder(bluetoothGattCharacteristic);
            }
        }
        return null;
    }
}
