// Stand-in for the hiflying SmartLink library's MulticastSmartLinker: sends the settings over UDP on this machine.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends "ssid\npassword" once a second as a UDP datagram to 127.0.0.1:{@link #MODULE_PORT}. A module
 * answers with its MAC as text and is reported through onLinked; once answers stop after at least one
 * module, onCompleted follows. With no answer within {@link #TIMEOUT_MS}, onTimeOut. The listener hears
 * each on the main thread (its screens update their views in onLinked).
 */
public class MulticastSmartLinker implements ISmartLinker {
    public static final int MODULE_PORT = 49999;
    static final long TIMEOUT_MS = 60_000;

    private static MulticastSmartLinker instance;

    private volatile OnSmartLinkListener listener;
    private volatile Thread worker;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    /** How the settings are mixed into the packets; the plain datagram here does not vary with it. */
    public void setMixType(int mixType) {
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(Context context, String password, String ssid) throws Exception {
        stop();
        DatagramSocket socket = new DatagramSocket();
        socket.setSoTimeout(1000);
        Thread thread = new Thread(() -> run(socket, ssid + "\n" + password), "SmartLinker");
        worker = thread;
        thread.start();
    }

    @Override
    public synchronized void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private boolean running() {
        return worker == Thread.currentThread();
    }

    private void run(DatagramSocket socket, String settings) {
        byte[] data = settings.getBytes(StandardCharsets.UTF_8);
        InetAddress module = InetAddress.getLoopbackAddress();
        Set<String> linked = new HashSet<>();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (running() && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(data, data.length, module, MODULE_PORT));
                DatagramPacket answer = new DatagramPacket(new byte[256], 256);
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException e) {
                    if (!linked.isEmpty()) {
                        report(l -> l.onCompleted());
                        return;
                    }
                    continue;
                }
                String mac = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).trim();
                if (!mac.isEmpty() && linked.add(mac)) {
                    SmartLinkedModule found = new SmartLinkedModule(mac);
                    report(l -> l.onLinked(found));
                }
            }
            report(l -> l.onTimeOut());
        } catch (Exception e) {
            report(l -> l.onTimeOut());
        } finally {
            socket.close();
        }
    }

    private interface Callback {
        void call(OnSmartLinkListener listener);
    }

    private void report(Callback callback) {
        OnSmartLinkListener l = listener;
        if (running() && l != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.call(l));
        }
    }
}
