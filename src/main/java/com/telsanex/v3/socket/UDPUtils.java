/*
 * Builds and sends control frames over UDP and converts between bytes and hex text. switchControl,
 * handShake and heartBeat all go through the six-argument socketTask. That method either sends a
 * ready-made hex command, or assembles one from a device's sequence and route number plus frame,
 * order and data fields, and sends it from a background thread. The public string constants are
 * hex field codes for these frames. needUDP reports whether the UDP path applies. bytesToHex is
 * also used by UDPClient for received data.
 */
package com.telsanex.v3.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.telsanex.core.model.Device;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.Utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public abstract class UDPUtils {

    /**************************认证包********************************/

    /**
     * 握手包
     */
    public final static String CERTIFICATION_HAND_SHAKING = "01";
    /**
     * 反馈帧
     */
    public final static String CERTIFICATION_FEEDBACK = "02";
    /**
     * 心跳包
     */
    public final static String CERTIFICATION_HEART_HEATING = "03";

    /**
     * 反馈方式
     */
    public final static String CONTROL_NO_FEEDBACK = "0a";
    /**
     * switchControl uses this feedback mode as the frame field of its command.
     */
    public final static String CONTROL_WITH_FEEDBACK = "0b";
    public final static String CONTROL_CONTROL_FEEDBACK = "0c";
    public final static String CONTROL_AUTO_FEEDBACK = "0d";
    /***************************控制************************************/
    /**
     * 开关控制
     */
    public final static String TYPE_SWITCH_CONTROL = "02";
    /**
     * 混光调整
     */
    public final static String TYPE_ADJUST_LIGHT_CONTROL = "03";
    /**
     * 灯光模式调整
     */
    public final static String TYPE_ADJUST_LIGHT_MODE = "04";
    /**
     * 颜色选取
     */
    public final static String TYPE_ADJUST_COLOR_CONTROL = "06";
    /**
     * 调色模式
     */
    public final static String TYPE_ADJUST_COLOR_MODE = "07";
    /**
     * 设置键动作
     */
    public final static String TYPE_PERSS_KEY_ACTION = "08";
    /**
     * 风速
     */
    public final static String TYPE_WIND_SPEED_CONTROL = "0F";
    /**
     * 风向控制
     */
    public final static String TYPE_WIND_DIRECTION_CONTROL = "12";
    /**
     * 行程控制
     */
    public final static String TYPE_STROKE_CONTROL = "09";
    /**
     * 角度控制
     */
    public final static String TYPE_ANGEL_CONTROL = "0A";
    /**
     * 设置温度值
     */
    public final static String TYPE_TEMPERATURE_CONTROL = "0B";
    /**
     * 采集温度值
     */
    public final static String TYPE_SENSOR_TEMPERATURE = "0C";
    public final static String TYPE_SENSOR_HUMIDITY = "18";
    public final static String TYPE_SENSOR_PM250 = "19";
    public final static String TYPE_HEATING_STATUS = "0D";
    public final static String TYPE_NEW_WIND_MODE = "17";
    /**
     * 制热制冷模式
     */
    public final static String TYPE_HEATING_MODE = "10";
    /**
     * 空调模式
     */
    public final static String TYPE_AIR_CONDITIONER_MODE = "11";

    /**
     * 控制面板锁
     */
    public final static String TYPE_LOCKING_CONTROL = "0E";

    /**
     * 压缩机开关
     */
    public final static String TYPE_COMPRESSOR_SWITCH_STATUS = "14";
    /**
     * 滤网状态
     */
    public final static String TYPE_FILTER_STATUS = "13";
    /**
     * 错误状态
     */
    public final static String TYPE_ERROR_STATUS = "15";
    /**
     * 错误代码
     */
    public final static String TYPE_ERROR_CODE = "16";

    /**
     * 在线状态 在线状态 / 离线状态
     */
    public final static String TYPE_ONLINE_STATUS = "01";
    /**
     * 功率
     */
    public final static String TYPE_POWER = "21";
    /**
     * 电量
     */
    public final static String TYPE_ELECTRIC = "22";
    /**
     * 电压
     */
    public final static String TYPE_VOLTAGE = "23";
    /**
     * 电流
     */
    public final static String TYPE_ELECTRIC_CURRENT = "24";
    /**
     * 过载保护
     */
    public final static String TYPE_OVERLOAD_PROTECTION = "05";
    /**
     * 过载保护（带值）
     */
    public final static String TYPE_OVERLOAD_PROTECTION_WITH_VALUE = "25";


    public final static String TYPE_SOURCE_SELECTION = "1A";//音源选择
    public final static String TYPE_VOLUME_CONTROL = "1B";//音量控制
    public final static String TYPE_PLAY_CONTROL = "1C"; // 播放控制
    public final static String TYPE_SWITCHING_TRACKS = "1D";//切歌
    public final static String TYPE_PLAY_MODE = "1E";//播放模式
    public final static String TYPE_SONG_NAME = "1F";//歌名
    public final static String TYPE_MUTE_CONTROL = "20";//静音控制

    /**
     * Uppercase digits, so bytesToHex output is uppercase; UDPClient lowercases what it receives.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**********************************************************************/
    private static void socketTask(final Context context, final Device device, final String frame, final String order, final String frameConfig, final String command) {
        // A new thread runs for each call, so the public methods return before anything is sent,
        // and errors are only logged.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String sentCommand = command;
                // A non-empty command skips the build entirely, which is why the two-argument
                // overload can pass a null device and null fields.
                if (sentCommand == null || sentCommand.isEmpty()) {
                    String routeNum = Utils.integer2Hex(Integer.valueOf(device.getRouteNum()));
                    String sn = device.getSequence();
                    // Byte count of frame through frameConfig, taken as half their hex characters;
                    // the markers and the length byte are left out. For switchControl on, with an
                    // 8-character sequence and a 2-character route, 2+8+2+2+2 = 16 characters
                    // gives 8.
                    int length = (frame.length() + sn.length() + routeNum.length() + order.length() + frameConfig.length()) / 2;
                    // "7e" and "0d" enclose the frame, matching START and END in UDPSocket.
                    sentCommand = ("7e" + Utils.integer2Hex(length) + frame + sn + routeNum + order + frameConfig + "0d").toLowerCase();
                }
                Log.d("UDP", "UDPSendString: " + sentCommand);

                DatagramSocket mDatagramSocket = null;
                try {
                    WifiManager wifiManager = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE));
                    WifiInfo info = wifiManager.getConnectionInfo();
                    String ip = Utils.intAddressTo255Ip(info.getIpAddress());

                    InetAddress address = InetAddress.getByName(ip);

                    byte[] commandBytes = Utils.hexStringToByteArray(sentCommand);

                    mDatagramSocket = new DatagramSocket();
                    // Uses the same port and address rule as UDPSocket's sender.
                    DatagramPacket messagePacket = new DatagramPacket(commandBytes, commandBytes.length, address, 9000);
                    mDatagramSocket.send(messagePacket);

                } catch (Exception e) {
                    Log.d("SOCKET", "Exception: " + e);
                } finally {
                    if (mDatagramSocket != null) {
                        mDatagramSocket.close();
                    }
                }
            }
        }.start();
    }

    private static void socketTask(final Context context, final String command) {
        socketTask(context, null, null, null, null, command);
    }

    private static void socketTask(final Context context, final Device device, final String frame, final String order, final String data) {
        // Passes a null command so that the frame is built from the device and fields.
        socketTask(context, device, frame, order, data, null);
    }

    public static void switchControl(Context context, Device device, boolean on) {
        socketTask(context, device, UDPUtils.CONTROL_WITH_FEEDBACK, UDPUtils.TYPE_SWITCH_CONTROL, on ? "ff" : "00");
    }

    public static void handShake(Context context) {
        // Fixed frame: start marker, a length byte of 01 covering the single byte that follows,
        // which equals CERTIFICATION_HAND_SHAKING, then the end marker.
        socketTask(context, "7e01010d");
    }

    public static void heartBeat(Context context) {
        // Same layout as the handshake, with CERTIFICATION_HEART_HEATING as its one byte.
        socketTask(context, "7e01030d");
    }

    public static boolean needUDP(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns true only when Wi-Fi is connected and MyApplication.sHasSocket is false; every
        // other case gives false.
        if (mWifi.isConnected()) {
            if (MyApplication.sHasSocket) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xff keeps negative bytes from sign-extending: byte -1 becomes 255 and
            // encodes as "FF", while 0x7E encodes as "7E".
            int v = bytes[j] & 0xff;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0xf];
        }
        return new String(hexChars);
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Input must have an even length; an odd length makes charAt(i + 1) throw. Non-hex
        // characters are not rejected: Character.digit gives -1, which is folded into the byte.
        // Example: "7e" gives (7 << 4) + 14 = 126.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
