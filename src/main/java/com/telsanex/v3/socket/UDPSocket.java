/*
 * Builds hex control frames for one device and sends each one over UDP. The constructor captures
 * the context, the device and its sequence. control lays out the start marker, a length byte,
 * direction, sequence, route number, order field, data and the end marker. It then hands the text
 * to socketTask, which converts it to bytes and sends it from a new thread to port 9000. The
 * nested classes and the private KEY_ constants hold two-character hex key codes.
 */
package com.telsanex.v3.socket;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.telsanex.core.model.Device;
import com.telsanex.v3.util.Utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPSocket {
    /**
     * Start and end markers of every frame control builds; neither is counted in the length byte.
     */
    private static final String START = "7E";
    private static final String END = "0D";
    private Context mContext;
    /**
     * Read once in the constructor and used as the sequence field by both control methods.
     */
    private String mSequence;
    private Device mDevice;

    public static class BasicSystem {
    }

    /**
     * Key codes are grouped by device kind; a key that several kinds share, such as online status,
     * has the same code in each group.
     */
    public static class Light {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_AIR_CONDITIONER_MODE = "08";
        public static final String KEY_OVERLOAD = "17";
        public static final String KEY_DIMMING_CONTROL = "15";
    }

    public static class Power {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_SWITCH = "01";
    }

    public static class AirConditioner {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_FAULT_CODE = "10";
        public static final String KEY_SWITCH = "01";
        public static final String KEY_TEMPERATURE_SETTING = "0B";
        public static final String KEY_TEMPERATURE_ACQUISITION = "0C";
        public static final String KEY_AIR_CONDITIONER_MODE = "08";
        public static final String KEY_WIND_SPEED = "09";
        public static final String KEY_FILTER_STATE = "0D";
        public static final String KEY_COMPRESSOR_SWITCH_STATUS = "0E";
        public static final String KEY_FAULT_STATUS = "0F";
        public static final String KEY_CONTROL_PANEL_LOCK = "11";
        public static final String KEY_WIND_DIRECTION = "0A";
    }

    public static class Sensor {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_SENSING_DATA = "18";
    }

    public static class Lock {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_SWITCH = "01";
        public static final String KEY_UNLOCK_ALARM = "1A";
    }

    public static class WirelessInfrared {
        public static final String KEY_INFRARED_LEARNING = "27";
        public static final String KEY_INFRARED_EMISSION = "28";
        public static final String KEY_WIRELESS_LEARNING = "29";
        public static final String KEY_WIRELESS_EMISSION = "2A";
    }

    public static class GasElectricWater {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_POWER = "21";
        public static final String KEY_ELECTRICITY = "22";
        public static final String KEY_VOLTAGE = "23";
        public static final String KEY_CURRENT = "24";
        public static final String KEY_OVERRUN_PROTECTION = "25";
        public static final String KEY_OVERLOAD_WITH_VALUE = "26";
    }

    public static class Music {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_SWITCH = "01";
        public static final String KEY_SOURCE_SELECTION = "1B";
        public static final String KEY_VOLUME_CONTROL = "1C";
        public static final String KEY_SWITCHING_TRACKS = "1E";
        public static final String KEY_PLAY_MODE = "1F";
        public static final String KEY_SONG_NAME = "20";
        public static final String KEY_MUTE_CONTROL = "2B";
        public static final String KEY_PLAYBACK_CONTROL = "1D";
    }

    public static class FreshAir {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_SWITCH = "01";
        public static final String KEY_TEMPERATURE_ACQUISITION = "0C";
        public static final String KEY_WIND_SPEED = "09";
        public static final String KEY_FAULT_CODE = "10";
        public static final String KEY_FILTER_STATE = "0D";
        public static final String KEY_FAULT_STATUS = "0F";
        public static final String KEY_CONTROL_PANEL_LOCK = "11";
    }

    public static class Heating {
        public static final String KEY_ONLINE_STATUS = "03";
        public static final String KEY_SWITCH = "01";
        public static final String KEY_TEMPERATURE_SETTING = "0B";
        public static final String KEY_TEMPERATURE_ACQUISITION = "0C";
        public static final String KEY_AIR_CONDITIONER_MODE = "08";
        public static final String KEY_HEATING_STATE = "16";
        public static final String KEY_CONTROL_PANEL_LOCK = "11";
    }

    public static class TriggerSensor {
        public static final String KEY_TRIGGER_STATE = "12";
    }

    public static class Curtain {
        public static final String KEY_STROKE_CONTROL = "13";
        public static final String KEY_ANGLE_CONTROL = "14";
    }


    /**
     * The same codes as the nested groups in one flat private set, plus codes not grouped there,
     * such as KEY_RGB, KEY_KEY_ACTION and KEY_COMMUNICATION_STATE.
     */
    private static final String KEY_RGB = "02";
    private static final String KEY_SWITCH = "01";
    private static final String KEY_REMAINING_BATTERY_PERCENTAGE = "04";
    private static final String KEY_LOW_BATTERY_ALARM = "05";
    private static final String KEY_VIBRATION_ALARM = "06";
    private static final String KEY_NOT_CLOSED_ALARM = "07";
    private static final String KEY_AIR_CONDITIONER_MODE = "08";
    private static final String KEY_WIND_SPEED = "09";
    private static final String KEY_WIND_DIRECTION = "0A";
    private static final String KEY_TEMPERATURE_SETTING = "0B";
    private static final String KEY_TEMPERATURE_ACQUISITION = "0C";
    private static final String KEY_FILTER_STATE = "0D";
    private static final String KEY_COMPRESSOR_SWITCH_STATUS = "0E";
    private static final String KEY_FAULT_STATUS = "0F";
    private static final String KEY_FAULT_CODE = "10";
    private static final String KEY_CONTROL_PANEL_LOCK = "11";
    private static final String KEY_TRIGGER_STATE = "12";
    private static final String KEY_STROKE_CONTROL = "13";
    private static final String KEY_ANGLE_CONTROL = "14";
    private static final String KEY_DIMMING_CONTROL = "15";
    private static final String KEY_HEATING_STATE = "16";
    private static final String KEY_OVERLOAD = "17";
    private static final String KEY_SENSING_DATA = "18";
    private static final String KEY_KEY_ACTION = "19";
    private static final String KEY_UNLOCK_ALARM = "1A";
    private static final String KEY_SOURCE_SELECTION = "1B";
    private static final String KEY_VOLUME_CONTROL = "1C";
    private static final String KEY_PLAYBACK_CONTROL = "1D";
    private static final String KEY_SWITCHING_TRACKS = "1E";
    private static final String KEY_PLAY_MODE = "1F";
    private static final String KEY_SONG_NAME = "20";
    private static final String KEY_POWER = "21";
    private static final String KEY_ELECTRICITY = "22";
    private static final String KEY_VOLTAGE = "23";
    private static final String KEY_CURRENT = "24";
    private static final String KEY_OVERRUN_PROTECTION = "25";
    private static final String KEY_OVERLOAD_WITH_VALUE = "26";
    private static final String KEY_INFRARED_LEARNING = "27";
    private static final String KEY_INFRARED_EMISSION = "28";
    private static final String KEY_WIRELESS_LEARNING = "29";
    private static final String KEY_WIRELESS_EMISSION = "2A";
    private static final String KEY_MUTE_CONTROL = "2B";
    private static final String KEY_COMMUNICATION_STATE = "F0";
    private static final String KEY_ONLINE_STATUS = "03";

    /**
     * The sequence string is copied here, so a later change to the Device's sequence does not
     * reach control.
     */
    public UDPSocket(Context context, Device device) {
        mContext = context;
        mDevice = device;
        mSequence = device.getSequence();
    }


    /**
     * Example with sequence "11223344", route 3, orderField "01" and data "FF": direction 2 +
     * sequence 8 + route 2 + order 2 + data 2 = 16 characters, giving a length of 8. The frame is
     * then "7E080A112233440301FF0D".
     */
    public void control(String orderField, String data) {
        String direction = "0A";
        // getRouteNum must convert to an Integer, and it is printed as uppercase hex with at least
        // two digits. Route 10 becomes "0A", but route 300 becomes "12C", which no longer fits a
        // one-byte field.
        String routeNum = String.format("%02X", Integer.valueOf(mDevice.getRouteNum()));
        // Counts bytes by halving the hex character total, so every field must hold an even number
        // of hex digits; an odd total is rounded down. Only direction through data are counted,
        // and the total must stay under 256 to fit "%02X" as one byte.
        int length = (direction.length() + mSequence.length() + routeNum.length() + orderField.length() + data.length()) / 2;
        String command = START + String.format("%02X", length) + direction + mSequence + routeNum + orderField + data + END;
        socketTask(command);
        // Logged after the sender thread starts, so this line may appear before or after the send.
        Log.d("UDPSocket", "command: " + command);
    }

    /**
     * Builds the same frame as control(String, String), but takes the route number from the given
     * device. The sequence is still the one captured from the constructor's device.
     */
    public void control(Device device, String orderField, String data) {
        String direction = "0A";
        String routeNum = String.format("%02X", Integer.valueOf(device.getRouteNum()));
        int length = (direction.length() + mSequence.length() + routeNum.length() + orderField.length() + data.length()) / 2;
        String command = START + String.format("%02X", length) + direction + mSequence + routeNum + orderField + data + END;
        socketTask(command);
        Log.d("UDPSocket", "command: " + command);
    }

    /**
     * Each command goes out on its own new thread through a fresh unbound socket to port 9000, at
     * the address Utils.intAddressTo255Ip derives from the Wi-Fi IP. Failures are only logged, so
     * control returns before the send and its callers never learn whether the send worked.
     */
    private void socketTask(final String command) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                DatagramSocket mDatagramSocket = null;
                try {
                    WifiManager wifiManager = ((WifiManager)mContext.getSystemService(Context.WIFI_SERVICE));
                    WifiInfo info = wifiManager.getConnectionInfo();
                    String ip = Utils.intAddressTo255Ip(info.getIpAddress());

                    InetAddress address = InetAddress.getByName(ip);

                    // The frame is hex text; Utils.hexStringToByteArray turns it into the bytes
                    // that are sent.
                    byte[] commandBytes = Utils.hexStringToByteArray(command);

                    mDatagramSocket = new DatagramSocket();
                    DatagramPacket messagePacket = new DatagramPacket(commandBytes, commandBytes.length, address, 9000);

                    mDatagramSocket.send(messagePacket);

                } catch (Exception e) {
                    Log.d("SOCKET", "Exception: " + e);
                } finally {
                    if (mDatagramSocket != null) {
                        // Closed in finally, so the socket is released whether the send succeeded
                        // or threw.
                        mDatagramSocket.close();
                    }
                }
            }
        }.start();
    }
}
