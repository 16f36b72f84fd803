package com.telsanex.v3.voice.wifiapconnection.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.List;

/**
 * Non-blocking UDP receiver on a port, broadcasts included (it holds the Wi-Fi multicast lock
 * while open).
 */
public class AsyncUdpReceiver {

    private static final int PACKET_SIZE = 1024;

    private final DatagramChannel mChannel;
    private final WifiManager.MulticastLock mLock;

    public AsyncUdpReceiver(Context context, int port) throws IOException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mLock = wifiManager.createMulticastLock("AsyncUdpReceiver");
        mLock.acquire();
        mChannel = DatagramChannel.open();
        mChannel.configureBlocking(false);
        mChannel.socket().setReuseAddress(true);
        mChannel.socket().bind(new InetSocketAddress(port));
    }

    /**
     * Takes the packets waiting now into packets, one each, from the first buffer on; buffers
     * are added as needed. A buffer's position is its packet's length. Returns the count.
     */
    public int receiver(List<ByteBuffer> packets) {
        int count = 0;
        try {
            while (true) {
                if (packets.size() <= count) {
                    packets.add(ByteBuffer.allocate(PACKET_SIZE));
                }
                ByteBuffer buffer = packets.get(count);
                buffer.clear();
                if (mChannel.receive(buffer) == null) {
                    break;
                }
                count++;
            }
        } catch (IOException e) {
            close();
        }
        return count;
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
        if (mLock.isHeld()) {
            mLock.release();
        }
    }
}
