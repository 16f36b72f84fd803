package com.telsanex.networkmodule.slap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Talks to one module over UDP: send writes a text to ip:port, and every datagram received on the
 * socket goes to the receiver, on the socket's own thread, until close.
 */
public class UdpUnicast {

    /** Gets the bytes of each datagram; only the first length bytes of data hold it. */
    public interface Receiver {
        void onReceive(byte[] data, int length);
    }

    private String ip;
    private int port = UdpBroadcast.PORT;
    private DatagramSocket socket;
    private Receiver receiver;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public synchronized boolean open() {
        if (socket != null) {
            return true;
        }
        try {
            final DatagramSocket current = new DatagramSocket();
            socket = current;
            new Thread(() -> {
                byte[] buffer = new byte[1024];
                while (!current.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        current.receive(packet);
                    } catch (IOException e) {
                        break;
                    }
                    if (receiver != null) {
                        receiver.onReceive(packet.getData(), packet.getLength());
                    }
                }
            }, "UdpUnicast").start();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** False when the socket is not open or the datagram could not be sent. */
    public boolean send(String text) {
        DatagramSocket current;
        synchronized (this) {
            current = socket;
        }
        if (current == null) {
            return false;
        }
        try {
            byte[] data = text.getBytes();
            current.send(new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("telsanex.smartap.host", ip)), port));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
