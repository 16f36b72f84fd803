package com.telsanex.networkmodule.slap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Broadcasts a text to the modules' UDP port and hands every reply that arrives within
 * RECEIVE_TIME to onReceived, as one list (empty when nobody answered). Each send runs its own
 * round on a background thread; onReceived runs on that thread.
 */
public abstract class UdpBroadcast {

    public static final int PORT = 48899;
    private static final String BROADCAST_ADDRESS = "255.255.255.255";
    private static final int RECEIVE_TIME = 3000;

    private DatagramSocket socket;

    public abstract void onReceived(List<DatagramPacket> datagramPackets);

    public synchronized boolean open() {
        if (socket != null) {
            return true;
        }
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(RECEIVE_TIME);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        stopReceive();
    }

    /** Ends the running round without reporting it and closes the socket. */
    public synchronized void stopReceive() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public synchronized void send(final String text) {
        final DatagramSocket current = socket;
        if (current == null) {
            return;
        }
        new Thread(() -> {
            List<DatagramPacket> packets = new ArrayList<>();
            try {
                byte[] data = text.getBytes();
                current.send(new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("telsanex.smartap.host", BROADCAST_ADDRESS)), PORT));
                long end = System.currentTimeMillis() + RECEIVE_TIME;
                while (System.currentTimeMillis() < end) {
                    DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                    try {
                        current.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    packets.add(new DatagramPacket(Arrays.copyOf(packet.getData(), packet.getLength()),
                            packet.getLength(), packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // The socket was closed by close() or stopReceive(): the round is dropped.
                if (current.isClosed()) {
                    return;
                }
                e.printStackTrace();
            }
            onReceived(packets);
        }, "UdpBroadcast").start();
    }
}
