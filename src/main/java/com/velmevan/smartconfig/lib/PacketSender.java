/*
 * Sends and receives the smart config's UDP traffic over one socket that broadcasts to port 7001.
 * open() creates the socket, and send() and startReceiving() do nothing until it exists, so open()
 * has to come first. The receiver thread accepts only 6-byte datagrams, turns each into a
 * ConfigStatus holding the lowercase hex MAC and the sender's IP, and posts it to the activity's
 * handler as MSG_DEVICE_FOUND. stopReceiving() and close() end the thread and release the socket.
 */
package com.velmevan.smartconfig.lib;

import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Locale;

/**
 * UDP side of the smart config: sends the length-coded packets to the broadcast address and
 * listens for devices answering with their 6-byte MAC, which reach the activity's handler as a
 * ConfigStatus.
 */
class PacketSender {
    static final int PORT = 7001;
    private final SmartConfigActivity activity;
    /**
     * Null means not open. send() reads it without the lock, and the other methods read it under
     * it.
     */
    DatagramSocket socket;
    private Thread receiver;

    PacketSender(SmartConfigActivity activity) {
        this.activity = activity;
    }

    synchronized void open() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (Exception e) {
            Log.e(activity.tag, "open: " + e);
        }
    }

    void send(byte[] data) {
        // The local copy keeps a close() that runs between the check and the send from causing a
        // null dereference. Sending on a socket that is already closed throws, and the error is
        // only logged.
        DatagramSocket current = socket;
        if (current == null) {
            return;
        }
        try {
            current.send(new DatagramPacket(data, data.length, InetAddress.getByName(activity.broadcastIp), PORT));
        } catch (Exception e) {
            Log.e(activity.tag, "send: " + e);
        }
    }

    synchronized void startReceiving() {
        // Allows one receiver per socket. If open() failed this returns without starting anything.
        if (socket == null || receiver != null) {
            return;
        }
        final DatagramSocket current = socket;
        receiver = new Thread() {
            @Override
            public void run() {
                // One buffer serves every packet. A datagram longer than 64 bytes is cut to 64, so
                // its length is not 6 and it is skipped.
                byte[] buffer = new byte[64];
                // receive() blocks and an interrupt does not wake it. stopReceiving() therefore
                // takes effect here only after the next packet arrives, or when close() makes
                // receive() throw.
                while (!current.isClosed() && !isInterrupted()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        current.receive(packet);
                        if (packet.getLength() != 6) {
                            continue;
                        }
                        ConfigStatus status = new ConfigStatus();
                        StringBuilder mac = new StringBuilder();
                        for (int i = 0; i < 6; i++) {
                            // %02x takes a byte as unsigned and pads it to two digits. For
                            // example, bytes 0A FF 01 02 03 04 give "0aff01020304".
                            mac.append(String.format(Locale.US, "%02x", buffer[i]));
                        }
                        status.mac = mac.toString();
                        status.ip = packet.getAddress().getHostAddress();
                        // With no handler the device is dropped, so it is not counted.
                        if (activity.getHandler() != null) {
                            Message.obtain(activity.getHandler(), ConfigHandler.MSG_DEVICE_FOUND, status).sendToTarget();
                        }
                    } catch (Exception e) {
                        // Any error, a closed socket included, ends the thread. The receiver field
                        // stays set until stopReceiving() clears it.
                        break;
                    }
                }
            }
        };
        receiver.start();
    }

    synchronized void stopReceiving() {
        if (receiver != null) {
            receiver.interrupt();
            receiver = null;
        }
    }

    /**
     * Closing the socket also makes a blocked receive() throw, which ends the receiver loop.
     */
    synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
