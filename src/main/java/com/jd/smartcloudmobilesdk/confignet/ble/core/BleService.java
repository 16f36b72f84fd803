/*
 * Serializes GATT work for BLE configuration. addRequest appends to a FIFO queue, next() moves one
 * request at a time into currentRequest and starts it on the BleGattManager, and completeRequest
 * frees the slot so the next request can start. All queue methods are synchronized on the service,
 * so the queue and currentRequest change only under that lock. Clients reach the instance through
 * the LocalBinder that onBind returns.
 */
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
 * Bound service that owns the GATT manager and runs its operations one at a time: addRequest
 * queues one, completeRequest ends the running one, removeRequests drops a lost device's.
 * currentRequest is the running request, configSession the BLE config session using this service.
 */
public class BleService extends Service {
    /** Client characteristic configuration descriptor, which switches notifications on and off. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public enum BleSDK {
        ANDROID
    }

    public BleMarker bleMarker;
    public BleBaseSession configSession;
    public BleRequest currentRequest;
    public final LinkedList<BleRequest> queue = new LinkedList<>();

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // next() casts bleMarker back to BleGattManager, so assigning any other BleMarker type
        // here would make next() throw ClassCastException.
        bleMarker = new BleGattManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    /** The device has no Bluetooth adapter. */
    public void onBluetoothNotSupported() {
        Log.w("BleService", "Bluetooth is not supported");
    }

    /** The device has no Bluetooth LE. */
    public void onBleNotSupported() {
        Log.w("BleService", "Bluetooth LE is not supported");
    }

    /**
     * Tries to start the request at once; if another request is running, next() does nothing and
     * this one waits in line.
     */
    public synchronized void addRequest(BleRequest request) {
        queue.add(request);
        next();
    }

    /**
     * Only a report that matches both the type and the address of the running request frees the
     * slot. A READ_CHARACTERISTIC completion that arrives while a WRITE_CHARACTERISTIC is running
     * is ignored. A failed operation moves the queue on the same way as a successful one.
     */
    public synchronized void completeRequest(String address, BleRequest.RequestType type, boolean success) {
        if (currentRequest != null && currentRequest.type == type && currentRequest.address != null && currentRequest.address.equals(address)) {
            currentRequest = null;
            next();
        }
    }

    public synchronized void removeRequests(BluetoothDevice device) {
        String address = device.getAddress();
        // Walking with an explicit Iterator allows removal during the walk; calling queue.remove
        // inside a for-each loop would throw ConcurrentModificationException.
        for (Iterator<BleRequest> iterator = queue.iterator(); iterator.hasNext(); ) {
            if (address.equals(iterator.next().address)) {
                iterator.remove();
            }
        }
        // Also frees the slot when the running request belongs to this device, so requests for
        // other devices can start without waiting for its completion.
        if (currentRequest != null && address.equals(currentRequest.address)) {
            currentRequest = null;
            next();
        }
    }

    /** Starts the next queued operation; one that cannot start is skipped. */
    public synchronized void next() {
        // Loops so that requests that fail to start are skipped in one call. With queue [A, B], if
        // A fails to start, A is cleared and B starts in the same pass. The loop stops once a
        // request is running.
        while (currentRequest == null && !queue.isEmpty()) {
            // poll takes the head, so requests start in the order they were added.
            BleRequest request = currentRequest = queue.poll();
            BleGattManager manager = (BleGattManager) bleMarker;
            boolean started;
            switch (currentRequest.type) {
                case CONNECT_GATT:
                    started = manager.connectGatt(currentRequest.address);
                    break;
                case DISCOVER_SERVICE:
                    started = manager.discoverServices(currentRequest.address);
                    break;
                case READ_CHARACTERISTIC:
                    started = manager.readCharacteristic(currentRequest.address, currentRequest.characteristic);
                    break;
                case WRITE_CHARACTERISTIC:
                    started = manager.writeCharacteristic(currentRequest.address, currentRequest.characteristic);
                    break;
                // Covers CHARACTERISTIC_NOTIFICATION, CHARACTERISTIC_INDICATION and
                // CHARACTERISTIC_STOP_NOTIFICATION; a RequestType added later also lands here
                // unless it gets its own case.
                default:
                    started = manager.setCharacteristicNotification(currentRequest.address, currentRequest.characteristic);
                    break;
            }
            // Compares against the local copy in case the start call has already led to
            // completeRequest on this thread (the lock is reentrant) and a newer request is
            // current; only the request just polled is cleared.
            if (!started && currentRequest == request) {
                currentRequest = null;
            }
        }
    }
}
