/*
 * Takes one BleDevice found by a BLE scan per call.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

public interface BleScanCallback {
    void onScanResult(BleDevice device);
}
