package com.telsanex.networkmodule.slap;

/**
 * Drives a module's AT command mode over a UdpUnicast. enterCMDMode sends the scan code, takes
 * the module's "ip,mac,id" reply as the handshake, confirms it with "+ok" and reports the outcome
 * to onEnterCMDMode from a thread of its own, so the listener may block there while it sends
 * commands. Every other datagram from the module goes to onResponse.
 */
public class ATCommand {

    private static final String CONFIRM = "+ok";
    private static final int HANDSHAKE_TRIES = 3;
    private static final long HANDSHAKE_WAIT = 1000;

    private final UdpUnicast udpUnicast;
    private final Object lock = new Object();
    private String mScanCode;
    private ATCommandListener listener;
    private boolean waitingHandshake;
    private String handshakeReply;

    public ATCommand(UdpUnicast udpUnicast, String scanCode) {
        this.udpUnicast = udpUnicast;
        this.mScanCode = scanCode;
        udpUnicast.setReceiver((data, length) -> onReceive(new String(data, 0, length)));
    }

    public void setListener(ATCommandListener listener) {
        this.listener = listener;
    }

    public void setmScanCode(String scanCode) {
        this.mScanCode = scanCode;
    }

    public boolean send(String command) {
        return udpUnicast.send(command);
    }

    public void enterCMDMode() {
        new Thread(() -> {
            boolean entered = handshake();
            if (entered) {
                entered = udpUnicast.send(CONFIRM);
            }
            if (listener != null) {
                listener.onEnterCMDMode(entered);
            }
        }, "ATCommand").start();
    }

    private boolean handshake() {
        synchronized (lock) {
            waitingHandshake = true;
            handshakeReply = null;
            try {
                for (int i = 0; i < HANDSHAKE_TRIES && handshakeReply == null; i++) {
                    if (!udpUnicast.send(mScanCode)) {
                        return false;
                    }
                    lock.wait(HANDSHAKE_WAIT);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                waitingHandshake = false;
            }
            return handshakeReply != null;
        }
    }

    private void onReceive(String text) {
        synchronized (lock) {
            if (waitingHandshake && text.split(",").length >= 2) {
                handshakeReply = text;
                lock.notifyAll();
                return;
            }
        }
        if (listener != null) {
            listener.onResponse(text);
        }
    }
}
