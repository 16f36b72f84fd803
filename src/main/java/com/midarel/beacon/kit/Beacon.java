package com.midarel.beacon.kit;

import android.bluetooth.BluetoothDevice;

import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.util.Locale;

/**
 * A beacon as its advertisement shows it, completed by the configuration and sensor values a
 * MidarelBeaconConnectionV4 reads. fromScan understands these advertising structures:
 * <ul>
 * <li>iBeacon manufacturer data (company 0x004C, 0x02 0x15): proximity UUID, major, minor and
 * measured power;</li>
 * <li>Eddystone service data (0xFEAA): a UID frame (0x00) gives the Eddystone UID, a TLM frame
 * (0x20) the temperature;</li>
 * <li>Midarel service data (MIDAREL_SERVICE): firmware major and minor, battery percent, flags
 * with bit 0 set when the beacon is password protected;</li>
 * <li>the complete local name, which is the serial number.</li>
 * </ul>
 */
public class Beacon {
    public static final int MIDAREL_SERVICE = 0xFEE7;
    public static final int EDDYSTONE_SERVICE = 0xFEAA;

    public enum Proximity {
        PROXIMITY_IMMEDIATE,
        PROXIMITY_NEAR,
        PROXIMITY_FAR,
        PROXIMITY_UNKNOWN
    }

    public enum MovingState {
        STILL,
        MOVING,
        UNKNOWN;

        public static MovingState getMovingState(int value) {
            return value == 0 ? STILL : value == 1 ? MOVING : UNKNOWN;
        }
    }

    String macAddress;
    String serialNumber;
    int rssi;
    int batteryLevel = -1;
    int firmwareMajor;
    int firmwareMinor;
    boolean isPasswordEnabled;
    boolean isIBeaconEnabled;
    boolean eddystoneSeen;
    String proximityUUID;
    int major;
    int minor;
    int measuredPower = BaseSettings.MESURED_POWER_UNKNOW;
    Double light;
    Integer temperature;
    MovingState movingState = MovingState.UNKNOWN;
    int accelerometerCount;
    TransmitPower transmitPower = TransmitPower.UNKNOWN;
    AdvertisingInterval advertisingInterval = AdvertisingInterval.UNKNOWN;
    EnergySavingMode energySavingMode = EnergySavingMode.UNKNOWN;
    boolean isShakingEnabled;
    int secureBroadcastInterval;
    boolean isBackgroundEnhancementEnabled;
    SensorSettings sensorSettings;
    boolean isEddystoneUIDEnabled;
    boolean isEddystoneURLEnabled;
    boolean isEddystoneTLMEnabled;
    boolean isEddystoneEIDEnable;
    boolean isAliBeaconEnabled;
    String eddystoneUID;
    String eddystoneURL;
    int eddystoneTLMInterval;
    BaseSettings baseSettings;

    /**
     * The beacon in one advertisement, or null when it carries neither an iBeacon nor an
     * Eddystone frame.
     */
    public static Beacon fromScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Beacon beacon = new Beacon();
        beacon.macAddress = device.getAddress();
        beacon.serialNumber = beacon.macAddress.replace(":", "");
        beacon.rssi = rssi;
        int index = 0;
        while (scanRecord != null && index < scanRecord.length) {
            int length = scanRecord[index] & 0xff;
            if (length < 2 || index + length >= scanRecord.length) {
                break;
            }
            beacon.readStructure(scanRecord, index + 1, length);
            index += length + 1;
        }
        return beacon.isIBeaconEnabled || beacon.eddystoneSeen ? beacon : null;
    }

    /** One advertising structure: its type at start, its data up to start + length. */
    void readStructure(byte[] record, int start, int length) {
        int type = record[start] & 0xff;
        int data = start + 1;
        int end = start + length;
        if (type == 0xFF && length >= 26 && (record[data] & 0xff) == 0x4C && record[data + 1] == 0
                && record[data + 2] == 0x02 && record[data + 3] == 0x15) {
            StringBuilder uuid = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                uuid.append(String.format(Locale.US, "%02X", record[data + 4 + i]));
                if (i == 3 || i == 5 || i == 7 || i == 9) {
                    uuid.append('-');
                }
            }
            proximityUUID = uuid.toString();
            major = ((record[data + 20] & 0xff) << 8) | (record[data + 21] & 0xff);
            minor = ((record[data + 22] & 0xff) << 8) | (record[data + 23] & 0xff);
            measuredPower = record[data + 24];
            isIBeaconEnabled = true;
        } else if (type == 0x16 && length >= 4) {
            int service = (record[data] & 0xff) | ((record[data + 1] & 0xff) << 8);
            int frame = data + 2;
            if (service == EDDYSTONE_SERVICE) {
                eddystoneSeen = true;
                int frameType = record[frame] & 0xff;
                if (frameType == 0x00 && end - frame >= 18) {
                    StringBuilder uid = new StringBuilder();
                    for (int i = frame + 2; i < frame + 18; i++) {
                        uid.append(String.format(Locale.US, "%02x", record[i]));
                    }
                    eddystoneUID = uid.toString();
                } else if (frameType == 0x20 && end - frame >= 6) {
                    temperature = (int) record[frame + 4];
                }
            } else if (service == MIDAREL_SERVICE && end - frame >= 4) {
                firmwareMajor = record[frame] & 0xff;
                firmwareMinor = record[frame + 1] & 0xff;
                batteryLevel = record[frame + 2] & 0xff;
                isPasswordEnabled = (record[frame + 3] & 0x01) != 0;
            }
        } else if (type == 0x09) {
            serialNumber = new String(record, data, end - data);
        }
    }

    public boolean isEddystoneOnly() {
        return eddystoneSeen && !isIBeaconEnabled;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public Double getLight() {
        return light;
    }

    public Integer getTemperature() {
        return temperature;
    }

    /**
     * From the distance 10 ^ ((measured power - rssi) / 20) meters: under 0.5 m immediate,
     * under 3 m near, farther far; unknown without a signal or measured power.
     */
    public Proximity getProximity() {
        if (rssi == 0 || measuredPower == BaseSettings.MESURED_POWER_UNKNOW) {
            return Proximity.PROXIMITY_UNKNOWN;
        }
        double distance = Math.pow(10, (measuredPower - rssi) / 20.0);
        return distance < 0.5 ? Proximity.PROXIMITY_IMMEDIATE
                : distance < 3 ? Proximity.PROXIMITY_NEAR : Proximity.PROXIMITY_FAR;
    }

    @Override
    public String toString() {
        return "Beacon{" + serialNumber + ", " + macAddress + ", " + proximityUUID + ", " + major + ", " + minor
                + ", rssi=" + rssi + "}";
    }
}
