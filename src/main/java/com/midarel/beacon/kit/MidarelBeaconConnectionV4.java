/*
 * Runs a configuration session with a beacon over Android BLE GATT, using BluetoothLEHelper4 for
 * the low-level work. connect checks its inputs, arms a timeout and asks the helper to connect.
 * The GATT callback then advances a fixed chain: service discovery, notifications on the sensor
 * characteristic, then on the read characteristic, then an optional password write, then a
 * configuration read. Success is reported once that read's response is copied into the shared
 * beacon. Write commands park their callback in a map keyed by command type until a matching
 * response arrives, and sensor notifications update the beacon and an optional listener.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.midarel.beacon.kit.connection.BeaconConfiguration;
import com.midarel.beacon.kit.connection.BluetoothLEHelper4;
import com.midarel.beacon.kit.connection.CmdReadConfigurationResponse;
import com.midarel.beacon.kit.connection.CmdResponse;
import com.midarel.beacon.kit.connection.CmdResponse01;
import com.midarel.beacon.kit.connection.CmdUpdateSensorResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连接 V4 版本的Beacon进行操作
 */
public class MidarelBeaconConnectionV4 {

    /**
     * Log tag used by the Logger calls inside the GATT callback.
     */
    private static final String TAG = MidarelBeaconConnectionV4.class.getSimpleName();

    /**
     * Delay in milliseconds given to Handler.postDelayed, so 10 seconds. The runnable is removed
     * only by disconnect or by a successful configuration read, so it bounds the whole handshake
     * and not just the link setup.
     */
    private static final long CONNECT_TIME_OUT = 10000;

    private Beacon beacon;
    private Context context;
    private Handler handler;
    /**
     * Set to true only when connect receives a non-null password and never set back to false, so
     * it stays true for later connect calls on this instance.
     */
    private boolean isConnectingWithPassword;
    private BeaconConnectionCallback beaconConnectionCallback;
    private BluetoothLEHelper4 bluetoothLEHelper4;
    private SensorListener sensorListener;
    /**
     * Records which notification subscription was last requested. onDescriptorWrite uses it to
     * pick the next step, moving from UNKNOWN to SENSOR_CHAR to READ_CHAR.
     */
    private ListenType listenType = ListenType.UNKNOWN;
    private String password;
    /**
     * Keyed by command type. Each write method stores its callback under a fixed key from 1 to 7,
     * replacing any earlier callback for that key, and responses look it up by the type the device
     * reports.
     */
    private Map<Integer, WriteCallback> writeCallbackHashMap;

    /**
     * new Handler() binds to the calling thread's Looper, so the instance must be built on a
     * thread that has one; the timeout runnable runs on that thread.
     */
    public MidarelBeaconConnectionV4(Context context, Beacon beacon) {
        this.context = context;
        this.handler = new Handler();
        this.beacon = beacon;
        bluetoothLEHelper4 = new BluetoothLEHelper4(context);
        writeCallbackHashMap = new HashMap<>();
    }

    /**
     * Throws for a null context, beacon or callback. Every other outcome is reported through the
     * callback, usually asynchronously. Checks run in order and each early failure reports its
     * code and calls disconnect. The callback field is stored only after the password check, so
     * failures before that point reach onDisconnected only if an earlier connect already stored a
     * callback.
     */
    public void connect(String password, BeaconConnectionCallback beaconConnectionCallback) throws Exception {
        if (context == null) {
            throw new Exception("Context is null");
        }

        if (beacon == null) {
            throw new Exception("Beacon is null");
        }

        if (beaconConnectionCallback == null) {
            throw new Exception("BeaconConnectionCallback is null");
        }

        if (beacon.isEddystoneOnly()) {
            beaconConnectionCallback.onConnectedFailure(34304);
            disconnect();
            return;
        }

        if (!VersionUtils.isAbove4_0(beacon)) {
            beaconConnectionCallback.onConnectedFailure(33536);
            disconnect();
            return;
        }

        // A null password leaves any earlier password and flag as they were.
        if (password != null) {
            this.isConnectingWithPassword = true;
            this.password = password;
        }

        // A password-protected beacon with no password fails here, before Bluetooth is touched.
        if (beacon.isPasswordEnabled && !isConnectingWithPassword) {
            beaconConnectionCallback.onConnectedFailure(33792);
            disconnect();
            return;
        }

        this.beaconConnectionCallback = beaconConnectionCallback;

        if (!bluetoothLEHelper4.initialize()) {
            beaconConnectionCallback.onConnectedFailure(32768);
            disconnect();
            return;
        }

        // Armed before the connect attempt so that a connection that never reports back still
        // ends. If the helper's connect returns false, disconnect removes the timeout again.
        handler.postDelayed(connectTimeoutRunnable, CONNECT_TIME_OUT);

        if (!bluetoothLEHelper4.connect(beacon.getMacAddress(), bluetoothGattCallback)) {
            beaconConnectionCallback.onConnectedFailure(1536);
            disconnect();
        }
    }

    /**
     * The callback is stored under key 1 before the helper call so a response can find it. A
     * nonzero helper result is reported at once; otherwise the outcome arrives later via
     * processReadCharSuccess, or via onCharacteristicWrite if a packet write fails.
     */
    public void writeBeaconConfiguration(BeaconConfiguration beaconConfiguration, WriteCallback writeCallback) {
        writeCallbackHashMap.put(1, writeCallback);
        int resultCode = bluetoothLEHelper4.writeBeaconConfiguration(beaconConfiguration);
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    /**
     * Same pattern as the configuration write, under key 2.
     */
    private void writePassword(String newPassword, WriteCallback writeCallback) {
        writeCallbackHashMap.put(2, writeCallback);
        int resultCode = bluetoothLEHelper4.setPassword(newPassword);
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }

    }

    /**
     * Passes a null password to the helper through writePassword, so it shares key 2.
     */
    private void disablePassword(WriteCallback writeCallback) {
        writePassword(null, writeCallback);
    }

    /**
     * Callback stored under key 3; a nonzero helper result fails it immediately.
     */
    public void flashLightWitCommand(byte repeat, int repeatCount, WriteCallback writeCallback) {
        writeCallbackHashMap.put(3, writeCallback);
        int resultCode = bluetoothLEHelper4.flashLightWitCommand(repeat, repeatCount);
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    /**
     * Callback stored under key 4; success or failure comes from the device's response.
     */
    public void resetToFactorySettings(WriteCallback writeCallback) {
        writeCallbackHashMap.put(4, writeCallback);
        int resultCode = bluetoothLEHelper4.resetToFactorySettings();
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    /**
     * Callback stored under key 5.
     */
    public void reloadSensorData(WriteCallback writeCallback) {
        writeCallbackHashMap.put(5, writeCallback);
        int resultCode = bluetoothLEHelper4.reloadSensorData();
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    /**
     * Callback stored under key 6.
     */
    public void resetAcceleratorCount(WriteCallback writeCallback) {
        writeCallbackHashMap.put(6, writeCallback);
        int resultCode = bluetoothLEHelper4.resetAcceleratorCount();
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    /**
     * Callback stored under key 7.
     */
    private void writeBroadcastKey(String broadcastKey, WriteCallback writeCallback) {
        writeCallbackHashMap.put(7, writeCallback);
        int resultCode = bluetoothLEHelper4.writeBroadcastKey(broadcastKey);
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    /**
     * Null key through writeBroadcastKey, sharing key 7.
     */
    private void disableBroadcastKey(WriteCallback writeCallback) {
        writeBroadcastKey(null, writeCallback);
    }


    /**
     * May be null; sensor notifications are then dropped before parsing their result.
     */
    public void setSensorListener(SensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    /**
     * Called by every connection failure path and by the timeout. The timeout is removed first so
     * it cannot fire after the helper is closed; onDisconnected is sent only if a callback has
     * been stored.
     */
    public void disconnect() {
        handler.removeCallbacks(connectTimeoutRunnable);
        bluetoothLEHelper4.close();
        if (beaconConnectionCallback != null) {
            beaconConnectionCallback.onDisconnected();
        }
    }

    /**
     * Fires CONNECT_TIME_OUT after connect unless removed first, reporting a failure and tearing
     * the connection down.
     */
    private Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            beaconConnectionCallback.onConnectedFailure(33280);
            disconnect();
        }
    };

    /**
     * Each step of the handshake starts in one callback and finishes in the next. An unexpected
     * status at any connection stage reports a failure code and calls disconnect.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Only the connected state is acted on; other state changes fall through here without
            // a report.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The outcome of discovery arrives in onServicesDiscovered.
                    gatt.discoverServices();
                } else {
                    beaconConnectionCallback.onConnectedFailure(32768);
                    disconnect();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> gattServiceList = gatt.getServices();
                // The helper checks the discovered services before any subscription. Its
                // listenSensorChar call leads to a descriptor write, whose completion in
                // onDescriptorWrite continues the chain.
                boolean checkResult = bluetoothLEHelper4.checkGattServices(gattServiceList);
                if (checkResult) {
                    bluetoothLEHelper4.listenSensorChar();
                    listenType = ListenType.SENSOR_CHAR;
                } else {
                    beaconConnectionCallback.onConnectedFailure(33024);
                    disconnect();
                }
            } else {
                beaconConnectionCallback.onConnectedFailure(33024);
                disconnect();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Only writes to the client characteristic configuration descriptor drive the
            // handshake; other descriptor writes are ignored.
            if (descriptor.getUuid().equals(BluetoothLEHelper4.GattInfo.CLIENT_CHARACTERISTIC_CONFIG)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    switch (listenType) {
                        case SENSOR_CHAR:
                            bluetoothLEHelper4.listenReadChar();
                            listenType = ListenType.READ_CHAR;
                            break;
                        case READ_CHAR:
                            // With a password, a write-permission request goes to the
                            // authorization characteristic, and its completion in
                            // onCharacteristicWrite triggers the configuration read. Without one,
                            // the configuration is read straight away.
                            if (isConnectingWithPassword) {
                                int resultCode = bluetoothLEHelper4.requireWritePermission(password);
                                if (resultCode != 0) {
                                    beaconConnectionCallback.onConnectedFailure(resultCode);
                                    disconnect();
                                }
                            } else {
                                int resultCode = bluetoothLEHelper4.readConfiguration(beacon);
                                if (resultCode != 0) {
                                    beaconConnectionCallback.onConnectedFailure(resultCode);
                                    disconnect();
                                }
                            }
                            break;
                        // Reached when listenType is still UNKNOWN, meaning no subscription step
                        // was started.
                        default:
                            beaconConnectionCallback.onConnectedFailure(33024);
                            disconnect();
                            break;
                    }
                } else {
                    beaconConnectionCallback.onConnectedFailure(33024);
                    disconnect();
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Completion of the password request. Success moves on to the configuration read,
            // GATT_WRITE_NOT_PERMITTED maps to its own failure code, and any other status maps to
            // the generic connect failure code.
            if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    int resultCode = bluetoothLEHelper4.readConfiguration(beacon);
                    if (resultCode != 0) {
                        beaconConnectionCallback.onConnectedFailure(resultCode);
                        disconnect();
                    }
                } else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                    beaconConnectionCallback.onConnectedFailure(34048);
                    disconnect();
                } else {
                    beaconConnectionCallback.onConnectedFailure(1536);
                    disconnect();
                }
            }

            if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_WRITE_CHAR_UUID)) {
                Logger.debug(TAG, "onCharacteristicWrite success");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The helper's sendPacket is called only after the stack confirms the previous
                    // write, so outgoing data advances one confirmed write at a time.
                    bluetoothLEHelper4.sendPacket(characteristic);
                } else {
                    Logger.debug(TAG, "onCharacteristicWrite failure" + status);
                    // The failed command's type decides who hears about it. Type 0, the
                    // configuration read during connect, fails the connection, and type 1, the
                    // configuration write, fails its write callback. Other types get no callback
                    // here, and the helper's send state is reset in every case.
                    int cmdType = bluetoothLEHelper4.getSendCmdType();
                    switch (cmdType) {
                        case 0:
                            beaconConnectionCallback.onConnectedFailure(33024);
                            disconnect();
                            break;
                        case 1:
                            writeCallbackHashMap.get(cmdType).onWriteFailure(33024);
                            break;
                        default:
                            break;
                    }
                    bluetoothLEHelper4.resetSendPacket();
                }
            }
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // A result of 2 is handled as a complete successful response and 3 as a complete
            // failed one. Any other value leaves the notification without further handling here,
            // and sensor data is handled only on 2.
            int resultCode = bluetoothLEHelper4.receivePacket(characteristic);
            if (resultCode == 2) {
                if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_SENSOR_CHAR_UUID)) {
                    if (sensorListener != null) {
                        processSensorChar();
                    }
                } else if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_READ_CHAR_UUID)) {
                    processReadCharSuccess(true);
                }
            } else if (resultCode == 3) {
                if (characteristic.getUuid().equals(BluetoothLEHelper4.GattInfo.MIDAREL_READ_CHAR_UUID)) {
                    processReadCharSuccess(false);
                }
            }
        }

        private void processSensorChar() {

            // Parse problems on the sensor path are only logged; the connection stays up and the
            // listener is not called.
            CmdResponse cmdResponse = bluetoothLEHelper4.getResponse();
            if (cmdResponse == null) {
                Logger.error(TAG, "System Error: Parse CmdSensorCharResponse Error: cmdResponse is null");
            } else if (cmdResponse instanceof CmdResponse01) {
                CmdResponse01 cmdResponse01 = (CmdResponse01) cmdResponse;
                CmdUpdateSensorResponse cmdUpdateSensorResponse = (CmdUpdateSensorResponse) cmdResponse01;
                if (cmdResponse01 != null && cmdResponse01 instanceof CmdUpdateSensorResponse) {

                    callbackSensorListener(cmdUpdateSensorResponse);
                } else {
                    Logger.error(TAG, "System Error: Parse CmdUpdateSensorResponse Error");
                }
            } else {
                Logger.error(TAG, "System Error: Parse CmdReadCharResponse Error: Invalid CmdResponse Version");
            }
        }

        private void callbackSensorListener(CmdUpdateSensorResponse cmdUpdateSensorResponse) {
            // Only responses with result code 0 reach the listener. Each case writes the decoded
            // value into the shared beacon before notifying, and sensor types other than 0 to 3
            // are ignored.
            if (cmdUpdateSensorResponse.getResultCode() == 0) {
                byte[] sensorValue = cmdUpdateSensorResponse.getSensorValue();
                switch (cmdUpdateSensorResponse.getSensorType()) {
                    case 0:
                        //calculate lux from raw hex data
                        int luxRawLow = sensorValue[0] & 0xFF;
                        // A high byte of 0xFF marks a missing reading, so light becomes null.
                        // Otherwise both bytes go to calculateLux.
                        int luxRawHigh = sensorValue[1] & 0xFF;
                        if (luxRawHigh == 0xFF) {
                            beacon.light = null;
                        } else {
                            beacon.light = calculateLux(luxRawHigh, luxRawLow);
                        }

                        sensorListener.onUpdateLightData(beacon, beacon.light);
                        break;
                    case 1:
                        // One raw byte. 0xFF gives null; otherwise 0x0A is subtracted, so raw 35
                        // becomes 25.
                        int temperature = sensorValue[0] & 0xFF;
                        if (temperature == 0xFF) {
                            beacon.temperature = null;
                        } else {
                            beacon.temperature = temperature - 0x0A;
                        }
                        sensorListener.onUpdateTemperatureData(beacon, beacon.temperature);
                        break;
                    case 2:
                        // The raw byte is mapped through Beacon.MovingState.getMovingState.
                        int state = sensorValue[0] & 0xFF;
                        Beacon.MovingState movingState = Beacon.MovingState.getMovingState(state);
                        beacon.movingState = movingState;
                        sensorListener.onUpdateMovingState(beacon, beacon.movingState);
                        break;
                    case 3:
                        // Three bytes, least significant first. For example, 0x10, 0x27, 0x00
                        // gives 16 + 9984 + 0 = 10000, and the largest possible count is 16777215.
                        int count = (sensorValue[0] & 0xFF) + ((sensorValue[1] & 0xFF) << 8) + ((sensorValue[2] & 0xFF) << 16);
                        beacon.accelerometerCount = count;
                        sensorListener.onUpdateAccelerometerCount(beacon, beacon.accelerometerCount);
                        break;
                }
            }
        }

        // Handles responses on the read characteristic. Type 0 answers the connect-time
        // configuration read; every other type answers a write command, and its callback is looked
        // up by that type. When isSuccess is false, the write callback gets the device's result
        // code even if it is 0.
        private void processReadCharSuccess(boolean isSuccess) {
            CmdResponse cmdResponse = bluetoothLEHelper4.getResponse();
            if (cmdResponse == null) {
                Logger.error(TAG, "System Error: Parse CmdReadCharResponse Error: cmdResponse is null");
                beaconConnectionCallback.onConnectedFailure(33024);
                disconnect();
            } else if (cmdResponse instanceof CmdResponse01) {
                CmdResponse01 cmdResponse01 = (CmdResponse01) cmdResponse;
                int cmdType = cmdResponse01.getType();
                switch (cmdType) {
                    case 0:
                        CmdReadConfigurationResponse cmdReadConfigurationResponse = (CmdReadConfigurationResponse) cmdResponse01;
                        // A nonzero result code fails this test, so it is logged and reported with
                        // the generic failure code.
                        if (cmdResponse01 != null && cmdResponse01 instanceof CmdReadConfigurationResponse && cmdReadConfigurationResponse.getResultCode() == 0) {
                            if (isSuccess) {
                                int resultCode = cmdReadConfigurationResponse.getResultCode();
                                if (resultCode == 0) {
                                    assignValue2Beacon(beacon, cmdReadConfigurationResponse);
                                    // The timeout must be removed before success is reported, or
                                    // it would later fail and disconnect a working connection. The
                                    // connection stays open for write commands.
                                    handler.removeCallbacks(connectTimeoutRunnable);
                                    beaconConnectionCallback.onConnectedSuccess(beacon);
                                } else {
                                    beaconConnectionCallback.onConnectedFailure(resultCode);
                                    disconnect();
                                }
                            } else {
                                beaconConnectionCallback.onConnectedFailure(33024);
                                disconnect();
                            }
                        } else {
                            Logger.error(TAG, "System Error: Parse CmdReadCharResponse Error: cmdReadConfigurationResponse result code is" + cmdReadConfigurationResponse.getResultCode());
                            beaconConnectionCallback.onConnectedFailure(33024);
                            disconnect();
                        }
                        break;
                    default:
                        if (cmdResponse01 == null) {
                            Logger.error(TAG, "System Error: Parse CmdResponse01 Error");
                        } else {
                            int resultCode = cmdResponse01.getResultCode();
                            if (isSuccess) {
                                if (resultCode == 0) {
                                    writeCallbackHashMap.get(cmdType).onWriteSuccess();
                                } else {
                                    writeCallbackHashMap.get(cmdType).onWriteFailure(resultCode);
                                }
                            } else {
                                writeCallbackHashMap.get(cmdType).onWriteFailure(resultCode);
                            }
                        }
                        break;
                }
            } else {
                // An unknown response version is only logged. If it was the connect-time read, the
                // pending timeout still ends the attempt.
                Logger.error(TAG, "System Error: Parse CmdReadCharResponse Error: Invalid CmdResponse Version");
            }
        }

        // Copies the configuration into the beacon's flat fields and also builds fresh
        // SensorSettings and BaseSettings objects from the same response, so the grouped settings
        // match the flat ones.
        private void assignValue2Beacon(Beacon beacon, CmdReadConfigurationResponse cmdReadConfigurationResponse) {
            beacon.transmitPower = cmdReadConfigurationResponse.getTransmitPower();
            beacon.advertisingInterval = cmdReadConfigurationResponse.getAdvertisingInterval();
            beacon.measuredPower = cmdReadConfigurationResponse.getMeasuredPower();
            beacon.energySavingMode = cmdReadConfigurationResponse.getEnergySavingMode();
            beacon.isShakingEnabled = cmdReadConfigurationResponse.isShakingEnabled();
            beacon.isIBeaconEnabled = cmdReadConfigurationResponse.isIBeaconEnabled();
            beacon.proximityUUID = cmdReadConfigurationResponse.getProximityUUID();
            beacon.major = cmdReadConfigurationResponse.getMajor();
            beacon.minor = cmdReadConfigurationResponse.getMinor();
            beacon.secureBroadcastInterval = cmdReadConfigurationResponse.getSecureBroadcastInterval();
            beacon.isBackgroundEnhancementEnabled = cmdReadConfigurationResponse.isBackgroundEnhancementEnabled();
            SensorSettings sensorSettings = new SensorSettings();
            sensorSettings.setTemperatureSamplingInterval(cmdReadConfigurationResponse.getTemperatureSamplingInterval());
            sensorSettings.setLightSamplingInterval(cmdReadConfigurationResponse.getLightSamplingInterval());
            sensorSettings.setAccelerometerSensitivity(cmdReadConfigurationResponse.getAccelerometerSensitivity());
            beacon.sensorSettings = sensorSettings;
            beacon.isEddystoneUIDEnabled = cmdReadConfigurationResponse.isEddystoneUIDEnabled();
            beacon.isEddystoneURLEnabled = cmdReadConfigurationResponse.isEddystoneURLEnabled();
            beacon.isEddystoneTLMEnabled = cmdReadConfigurationResponse.isEddystoneTLMEnabled();
            beacon.eddystoneUID = cmdReadConfigurationResponse.getEddystoneNID() + cmdReadConfigurationResponse.getEddystoneBID();
            beacon.eddystoneURL = cmdReadConfigurationResponse.getEddystoneURL();
            beacon.eddystoneTLMInterval = cmdReadConfigurationResponse.getEddystoneTLMInterval();
            beacon.eddystoneTLMInterval = cmdReadConfigurationResponse.getEddystoneTLMInterval();
            beacon.eddystoneTLMInterval = cmdReadConfigurationResponse.getEddystoneTLMInterval();
            beacon.isEddystoneEIDEnable = cmdReadConfigurationResponse.isEddystoneEIDEnabled();
            beacon.isAliBeaconEnabled = cmdReadConfigurationResponse.isAliBeaconEnabled();
            BaseSettings baseSettings = new BaseSettings();
            baseSettings.setTransmitPower(cmdReadConfigurationResponse.getTransmitPower());
            baseSettings.setAdvertisingInterval(cmdReadConfigurationResponse.getAdvertisingInterval());
            baseSettings.setEnergySavingMode(cmdReadConfigurationResponse.getEnergySavingMode());
            baseSettings.setMeasuredPower(cmdReadConfigurationResponse.getMeasuredPower());
            beacon.baseSettings = baseSettings;
        }
    };

    // exponent is the high nibble of the high byte, mantissa is built from the two low nibbles
    private double calculateLux(int luxRawHigh, int luxRawLow) {
        int aExp = luxRawHigh / 16;
        int mantissa = (luxRawHigh % 16) * 16 + luxRawLow % 16;
        // Example with high 0x23 and low 0x45: aExp is 2 and mantissa is 3*16 + 5 = 53, so light
        // is 4 * 53 * 0.045 = 9.54. The % 16 on luxRawLow drops its upper nibble.
        double light = Math.pow(2, aExp) * mantissa * 0.045;
        // Going through Double.toString before rounding HALF_UP to 3 decimals rounds the printed
        // decimal value rather than the exact binary double.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(light)).setScale(3, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * onConnectedSuccess fires only after the configuration read has filled the beacon.
     * onConnectedFailure carries either a fixed code or a result code from the helper or device,
     * and onDisconnected comes only from disconnect.
     */
    public interface BeaconConnectionCallback {
        void onConnectedSuccess(Beacon beacon);

        void onConnectedFailure(int resultCode);

        void onDisconnected();
    }

    /**
     * Success is reported only when the device's response for the command type has result code 0;
     * helper errors and failed responses both go to onWriteFailure.
     */
    public interface WriteCallback {
        void onWriteSuccess();

        void onWriteFailure(int resultCode);
    }

    /**
     * Each method receives the beacon after its matching field was updated. Light and temperature
     * arrive as null when the raw data marks the reading as missing.
     */
    public interface SensorListener {
        void onUpdateLightData(Beacon beacon, Double light);

        void onUpdateTemperatureData(Beacon beacon, Integer temperature);

        void onUpdateAccelerometerCount(Beacon beacon, int accelerometerCount);

        void onUpdateMovingState(Beacon beacon, Beacon.MovingState movingState);

    }

    /**
     * Handshake stages used by onDescriptorWrite; UNKNOWN is the starting value and is treated as
     * an error there.
     */
    enum ListenType implements Serializable {
        SENSOR_CHAR,
        READ_CHAR,
        UNKNOWN;
    }

}
