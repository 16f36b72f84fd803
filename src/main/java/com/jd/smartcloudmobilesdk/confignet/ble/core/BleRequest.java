/*
 * Immutable description of one GATT operation: its kind, the device address, and for
 * characteristic operations the characteristic and an optional value. BleService queues these and
 * matches completions by type and address.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import app.ble.gatt.GattCharacteristicHolder;

/**
 * One queued GATT operation of BleService.
 */
public class BleRequest {

    /**
     * BleService.next starts the first two and the read and write types directly, and sends all
     * three notification or indication types to setCharacteristicNotification.
     */
    public enum RequestType {
        CONNECT_GATT,
        DISCOVER_SERVICE,
        CHARACTERISTIC_NOTIFICATION,
        CHARACTERISTIC_INDICATION,
        CHARACTERISTIC_STOP_NOTIFICATION,
        READ_CHARACTERISTIC,
        WRITE_CHARACTERISTIC
    }

    public final RequestType type;
    public final String address;
    public final GattCharacteristicHolder characteristic;
    public final String value;

    /**
     * Used for operations on the device itself, which need no characteristic or value.
     */
    public BleRequest(RequestType type, String address) {
        this(type, address, null, null);
    }

    public BleRequest(RequestType type, String address, GattCharacteristicHolder characteristic) {
        this(type, address, characteristic, null);
    }

    public BleRequest(RequestType type, String address, GattCharacteristicHolder characteristic, String value) {
        this.type = type;
        this.address = address;
        this.characteristic = characteristic;
        this.value = value;
    }
}
