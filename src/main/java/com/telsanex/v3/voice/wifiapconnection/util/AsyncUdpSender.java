/*
 * Sends UDP datagrams from one non-blocking channel to a fixed port at whatever address each call
 * names. After a send fails, the channel stays closed, and isClosed lets callers notice.
 */
package com.telsanex.v3.voice.wifiapconnection.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

/**
 * Non-blocking UDP sender to one port of any address.
 */
public class AsyncUdpSender {

    private final DatagramChannel mChannel;
    private final int mPort;

    public AsyncUdpSender(int port) throws IOException {
        mPort = port;
        mChannel = DatagramChannel.open();
        // In non-blocking mode a send can write nothing when the system buffer is full, and that
        // datagram is then dropped without an error.
        mChannel.configureBlocking(false);
    }

    /** Sends data to address; a failure closes the sender. */
    public void send(byte[] data, InetAddress address) {
        try {
            // The unbound channel takes a system-chosen local port on its first send.
            mChannel.send(ByteBuffer.wrap(data), new InetSocketAddress(address, mPort));
        } catch (IOException e) {
            close();
        }
    }

    public boolean isClosed() {
        return !mChannel.isOpen();
    }

    public void close() {
        try {
            mChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
