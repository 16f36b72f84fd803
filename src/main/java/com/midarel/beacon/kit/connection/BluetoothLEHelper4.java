/*
 * Drives a beacon over GATT. initialize takes the system adapter, connect opens a connection whose
 * events reach the caller's callback, checkGattServices caches the four protocol characteristics,
 * and listen turns notifications on. A command method starts a frame, sendPacket must be called
 * again after each acknowledged write, and each notification goes to receivePacket until it
 * reports a whole answer, read through getResponse. sendData, sendOffset and sendCmdType describe
 * the single command in flight; received and sensorReceived collect answer bytes per
 * characteristic.
 */
package com.midarel.beacon.kit.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.midarel.beacon.kit.Beacon;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * GATT side of the V4 beacon protocol. A command is [version 1][type][length][payload][checksum],
 * written to the write characteristic in pieces of PACKET_SIZE, one piece per acknowledged write.
 * An answer arrives in notifications of the read (or sensor) characteristic as
 * [version 1][type][result code][length][payload][checksum]. The checksum is the low byte of the
 * sum of the bytes before it. Methods answer 0 when the command went out, else an error code.
 */
public class BluetoothLEHelper4 {
    /**
     * Fits the default ATT MTU of 23 minus its 3-byte header.
     */
    public static final int PACKET_SIZE = 20;
    /**
     * Returned by the command methods, where 0 means the first piece went out.
     */
    public static final int ERROR_NOT_CONNECTED = 1536;
    public static final int ERROR_BUSY = 33280;

    /**
     * Placed in frame[1] of a command and read back from byte 1 of its answer.
     */
    public static final int CMD_READ_CONFIGURATION = 0;
    public static final int CMD_WRITE_CONFIGURATION = 1;
    public static final int CMD_SET_PASSWORD = 2;
    public static final int CMD_FLASH_LIGHT = 3;
    public static final int CMD_RESET = 4;
    public static final int CMD_RELOAD_SENSOR = 5;
    public static final int CMD_RESET_ACCELERATOR = 6;
    public static final int CMD_BROADCAST_KEY = 7;

    public static class GattInfo {
        /**
         * The standard Client Characteristic Configuration descriptor, written to turn
         * notifications on.
         */
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        /**
         * 0xFEE7 in the Bluetooth base UUID, the same value as Beacon.MIDAREL_SERVICE.
         */
        public static final UUID MIDAREL_SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
        public static final UUID MIDAREL_WRITE_CHAR_UUID = UUID.fromString("0000fec1-0000-1000-8000-00805f9b34fb");
        public static final UUID MIDAREL_READ_CHAR_UUID = UUID.fromString("0000fec2-0000-1000-8000-00805f9b34fb");
        public static final UUID MIDAREL_SENSOR_CHAR_UUID = UUID.fromString("0000fec3-0000-1000-8000-00805f9b34fb");
        public static final UUID MIDAREL_AUTHORIZATION_CHAR_UUID = UUID.fromString("0000fec4-0000-1000-8000-00805f9b34fb");
    }

    public final Context context;
    public BluetoothAdapter adapter;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeChar;
    public BluetoothGattCharacteristic readChar;
    public BluetoothGattCharacteristic sensorChar;
    public BluetoothGattCharacteristic authorizationChar;

    /**
     * Non-null while pieces remain to write; send answers ERROR_BUSY during that time.
     */
    public byte[] sendData;
    public int sendOffset;
    /**
     * -1 with no command; stays set after the last piece until a command answer arrives in
     * receivePacket.
     */
    public int sendCmdType = -1;
    /**
     * Separate buffers keep sensor notifications from mixing into a command answer.
     */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public final ByteArrayOutputStream sensorReceived = new ByteArrayOutputStream();
    /**
     * The last complete answer, replaced by each new one.
     */
    public CmdResponse response;

    public BluetoothLEHelper4(Context context) {
        this.context = context;
    }

    /**
     * Must run before connect, which fails without an adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /**
     * autoConnect is false, so this is one direct attempt; true only means the attempt started,
     * and the outcome arrives on the callback.
     */
    public boolean connect(String macAddress, BluetoothGattCallback callback) {
        if (adapter == null || macAddress == null) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        gatt = device.connectGatt(context, false, callback);
        return gatt != null;
    }

    /**
     * The send state is cleared too, so the next connection does not start out busy.
     */
    public void close() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        resetSendPacket();
    }

    /** True when the beacon's service has all four characteristics of the protocol. */
    public boolean checkGattServices(List<BluetoothGattService> services) {
        // Only the first service with the protocol UUID is examined.
        for (BluetoothGattService service : services) {
            if (GattInfo.MIDAREL_SERVICE_UUID.equals(service.getUuid())) {
                writeChar = service.getCharacteristic(GattInfo.MIDAREL_WRITE_CHAR_UUID);
                readChar = service.getCharacteristic(GattInfo.MIDAREL_READ_CHAR_UUID);
                sensorChar = service.getCharacteristic(GattInfo.MIDAREL_SENSOR_CHAR_UUID);
                authorizationChar = service.getCharacteristic(GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID);
                return writeChar != null && readChar != null && sensorChar != null && authorizationChar != null;
            }
        }
        return false;
    }

    public boolean listenSensorChar() {
        return listen(sensorChar);
    }

    public boolean listenReadChar() {
        return listen(readChar);
    }

    public boolean listen(BluetoothGattCharacteristic characteristic) {
        // Enabling locally is not enough; the beacon only notifies once the descriptor write below
        // reaches it.
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG);
        // True means the descriptor write was started; its completion arrives on the GATT
        // callback.
        return descriptor != null && descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                && gatt.writeDescriptor(descriptor);
    }

    /**
     * The password bytes go raw to the authorization characteristic, not framed as a command.
     */
    public int requireWritePermission(String password) {
        if (gatt == null || authorizationChar == null) {
            return ERROR_NOT_CONNECTED;
        }
        authorizationChar.setValue(password.getBytes());
        return gatt.writeCharacteristic(authorizationChar) ? 0 : ERROR_NOT_CONNECTED;
    }

    public int readConfiguration(Beacon beacon) {
        return send(CMD_READ_CONFIGURATION, new byte[0]);
    }

    public int writeBeaconConfiguration(BeaconConfiguration configuration) {
        return send(CMD_WRITE_CONFIGURATION, configuration.toBytes());
    }

    /** A null password switches the password off. */
    public int setPassword(String password) {
        return send(CMD_SET_PASSWORD, password == null ? new byte[0] : password.getBytes());
    }

    public int flashLightWitCommand(byte repeat, int repeatCount) {
        return send(CMD_FLASH_LIGHT, new byte[]{repeat, (byte) repeatCount});
    }

    public int resetToFactorySettings() {
        return send(CMD_RESET, new byte[0]);
    }

    public int reloadSensorData() {
        return send(CMD_RELOAD_SENSOR, new byte[0]);
    }

    public int resetAcceleratorCount() {
        return send(CMD_RESET_ACCELERATOR, new byte[0]);
    }

    /** A null key switches broadcast encryption off. */
    public int writeBroadcastKey(String key) {
        return send(CMD_BROADCAST_KEY, key == null ? new byte[0] : key.getBytes());
    }

    /**
     * Example: type 3, payload {2, 5} gives {1, 3, 2, 2, 5, 13}, where 13 = 1+3+2+2+5.
     */
    public static byte[] buildCommand(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = 1;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        return frame;
    }

    /**
     * Unsigned bytes are summed and the cast keeps the low byte: 0xF0 + 0x20 = 0x110 gives 0x10.
     */
    public static byte checksum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xff;
        }
        return (byte) sum;
    }

    /** Starts a command; only one is sent at a time. */
    public int send(int type, byte[] payload) {
        if (gatt == null || writeChar == null) {
            return ERROR_NOT_CONNECTED;
        }
        if (sendData != null) {
            return ERROR_BUSY;
        }
        // The type is also saved so the answer can be matched to it.
        sendData = buildCommand(type, payload);
        sendOffset = 0;
        sendCmdType = type;
        // Drops leftover bytes of any earlier, partial answer.
        received.reset();
        if (!sendPacket(writeChar)) {
            // A failed first write clears the state so the next send is not refused as busy.
            resetSendPacket();
            return ERROR_NOT_CONNECTED;
        }
        return 0;
    }

    /** Writes the next piece of the running command; after the last piece it is done. */
    public boolean sendPacket(BluetoothGattCharacteristic characteristic) {
        if (sendData == null || gatt == null) {
            return false;
        }
        // The call after the last piece: clears sendData and returns true without writing.
        if (sendOffset >= sendData.length) {
            sendData = null;
            return true;
        }
        // A 55-byte frame goes as 0..19, 20..39 and 40..54; the fourth call then ends the command.
        int end = Math.min(sendOffset + PACKET_SIZE, sendData.length);
        characteristic.setValue(Arrays.copyOfRange(sendData, sendOffset, end));
        sendOffset = end;
        return gatt.writeCharacteristic(characteristic);
    }

    public int getSendCmdType() {
        return sendCmdType;
    }

    public void resetSendPacket() {
        sendData = null;
        sendOffset = 0;
        sendCmdType = -1;
    }

    /**
     * Collects one notification: 1 while the answer is incomplete, 2 once it is complete and
     * correct, 3 once it is complete with a wrong checksum. getResponse then holds the answer.
     */
    public int receivePacket(BluetoothGattCharacteristic characteristic) {
        // The buffer is chosen by characteristic, so command and sensor answers build up
        // independently.
        boolean sensor = GattInfo.MIDAREL_SENSOR_CHAR_UUID.equals(characteristic.getUuid());
        ByteArrayOutputStream buffer = sensor ? sensorReceived : received;
        byte[] value = characteristic.getValue();
        if (value != null) {
            buffer.write(value, 0, value.length);
        }
        byte[] data = buffer.toByteArray();
        // Needs 4 header bytes, the payload and the checksum: a 51-byte payload needs 56 bytes,
        // three 20-byte notifications.
        if (data.length < 5 || data.length < (data[3] & 0xff) + 5) {
            return 1;
        }
        int length = data[3] & 0xff;
        // Resetting also drops any bytes beyond the checksum.
        buffer.reset();
        byte[] payload = Arrays.copyOfRange(data, 4, 4 + length);
        int type = data[1] & 0xff;
        int resultCode = data[2] & 0xff;
        // Sensor answers leave the send state alone, so a pending command keeps waiting.
        if (sensor) {
            response = new CmdUpdateSensorResponse(type, resultCode, payload);
        } else {
            response = type == CMD_READ_CONFIGURATION ? new CmdReadConfigurationResponse(type, resultCode, payload)
                    : new CmdResponse01(type, resultCode);
            // A command answer ends the command, whatever its checksum, so send accepts the next
            // one.
            resetSendPacket();
        }
        // Checks the checksum over version, type, result, length and payload.
        return data[4 + length] == checksum(data, 4 + length) ? 2 : 3;
    }

    public CmdResponse getResponse() {
        return response;
    }
}
