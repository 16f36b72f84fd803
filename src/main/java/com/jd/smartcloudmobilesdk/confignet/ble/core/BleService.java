package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

import app.ble.gatt.BleBaseSession;
import app.ble.gatt.BleGattManager;
import app.ble.gatt.BleMarker;

/**
 * Bound service that owns the GATT manager and runs its operations one at a time: a(BleRequest)
 * queues one, a(address, type, success) ends the running one, a(device) drops a lost device's.
 * d is the running request, configSession the BLE config session using this service.
 */
public class BleService extends Service {
    /** Client characteristic configuration descriptor, which switches notifications on and off. */
    public static final UUID j = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public enum BleSDK {
        ANDROID
    }

    public BleMarker bleMarker;
    public BleBaseSession configSession;
    public BleRequest d;
    public final LinkedList<BleRequest> queue = new LinkedList<>();

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bleMarker = new BleGattManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /** The device has no Bluetooth adapter. */
    public void a() {
        Log.w("BleService", "Bluetooth is not supported");
    }

    /** The device has no Bluetooth LE. */
    public void b() {
        Log.w("BleService", "Bluetooth LE is not supported");
    }

    public synchronized void a(BleRequest request) {
        queue.add(request);
        next();
    }

    public synchronized void a(String address, BleRequest.RequestType type, boolean success) {
        if (d != null && d.a == type && d.address != null && d.address.equals(address)) {
            d = null;
            next();
        }
    }

    public synchronized void a(BluetoothDevice device) {
        String address = device.getAddress();
        for (Iterator<BleRequest> iterator = queue.iterator(); iterator.hasNext(); ) {
            if (address.equals(iterator.next().address)) {
                iterator.remove();
            }
        }
        if (d != null && address.equals(d.address)) {
            d = null;
            next();
        }
    }

    /** Starts the next queued operation; one that cannot start is skipped. */
    public synchronized void next() {
        while (d == null && !queue.isEmpty()) {
            BleRequest request = d = queue.poll();
            BleGattManager manager = (BleGattManager) bleMarker;
            boolean started;
            switch (d.a) {
                case CONNECT_GATT:
                    started = manager.isNameMatch(d.address);
                    break;
                case DISCOVER_SERVICE:
                    started = manager.discoverServices(d.address);
                    break;
                case READ_CHARACTERISTIC:
                    started = manager.readCharacteristic(d.address, d.characteristic);
                    break;
                case WRITE_CHARACTERISTIC:
                    started = manager.writeCharacteristic(d.address, d.characteristic);
                    break;
                default:
                    started = manager.isCharacteristicMatch(d.address, d.characteristic);
                    break;
            }
            if (!started && d == request) {
                d = null;
            }
        }
    }
}
