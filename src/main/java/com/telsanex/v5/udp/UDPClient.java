package com.telsanex.v5.udp;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.telsanex.basemodule.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Listens on the local network for the gateway's announcement of its local service while the
 * cloud cannot be reached. An announcement is one line of text, "&lt;kind&gt; &lt;homeID&gt;
 * &lt;service address&gt;"; only those of the given home are handed on.
 */
public class UDPClient {

    private static final String TAG = "UDPClient";
    /** The port the gateways announce on. */
    public static final int PORT = 6001;

    /**
     * Told when listening starts or cannot start, of each announcement of the home, and when
     * listening stops.
     */
    public interface UDPSocketInfoCall {
        void onConnect();

        void onConnectFailed();

        void onReceive(String message);

        void onDisconnect();
    }

    private final WifiManager.MulticastLock lock;
    private UDPSocketInfoCall call;
    private volatile DatagramSocket socket;

    /**
     * The context gives the Wi-Fi lock that lets broadcast packets through while listening.
     */
    public UDPClient(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = wifi == null ? null : wifi.createMulticastLock(TAG);
    }

    public void setOnUDPSocketInfoCall(UDPSocketInfoCall call) {
        this.call = call;
    }

    /**
     * Opens the socket and listens on a thread of its own until stopUDPSocket.
     */
    public void startUDPSocket(String homeId) {
        if (socket != null) return;
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.setBroadcast(true);
            s.bind(new InetSocketAddress(PORT));
            socket = s;
        } catch (Exception e) {
            LogUtils.e(TAG, "udp open failed: " + e);
            if (call != null) call.onConnectFailed();
            return;
        }
        if (lock != null) lock.acquire();
        if (call != null) call.onConnect();
        final DatagramSocket s = socket;
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (!s.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    s.receive(packet);
                    String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                    if (isOfHome(message, homeId) && call != null) call.onReceive(message);
                } catch (Exception e) {
                    // A closed socket ends the loop; other faults drop the packet.
                    LogUtils.d(TAG, "udp receive: " + e);
                }
            }
        }, TAG).start();
    }

    /**
     * True for an announcement of three or more fields whose second is the home's id.
     */
    static boolean isOfHome(String message, String homeId) {
        String[] fields = message.split(" ");
        return fields.length >= 3 && fields[1].equals(homeId);
    }

    public void stopUDPSocket() {
        DatagramSocket s = socket;
        socket = null;
        if (s == null) return;
        s.close();
        if (lock != null && lock.isHeld()) lock.release();
        if (call != null) call.onDisconnect();
    }
}
