/*
 * Receives UDP datagrams on a background thread and hands each one to the subclass as a lowercase
 * hex string with the sender's address. connect starts the thread, which binds to the given port
 * on an address derived from the Wi-Fi IP and then loops on receive. disconnect interrupts that
 * thread and closes the shared socket, which ends the loop. Subclasses supply the four callbacks.
 */
package com.telsanex.v3.socket;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.telsanex.v3.util.Utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public abstract class UDPClient implements Runnable{

    private volatile boolean mConnected;

    private Thread mThread;

    /**
     * Set by the receive thread once it has bound, and read by disconnect on the caller's thread;
     * null until then.
     */
    private volatile DatagramSocket mSocket;

    private Context mContext;

    private int mPort;

    public boolean isConnected() {
        return mConnected;
    }

    public void connect(Context context, int port) {
        mContext = context;
        mPort = port;
        // disconnect sets mThread to null, so a connect after disconnect gets a fresh Thread,
        // since a Thread cannot be started twice.
        if (mThread == null || mThread.isInterrupted()) mThread = new Thread(this);
        // Set before start, so a failed bind on the thread can clear it; it does not prove the
        // socket opened.
        mConnected = true;
        mThread.start();
        // Runs on the caller's thread right after start, before binding is known to succeed, so
        // onConnectFailed may still follow it.
        onConnect();
    }

    public void disconnect() {
        if (mThread != null) {
            mThread.interrupt();
            // Closing the socket makes the blocked receive throw, which ends the receive loop.
            DatagramSocket socket = mSocket;
            if (socket != null) socket.close();
            mThread = null;
        }
        onDisconnect();
        mConnected = false;
    }

    public abstract void onConnect();

    public abstract void onConnectFailed();

    public abstract void onReceive(InetAddress address, String udpReceiveString);

    public abstract void onDisconnect();

    @Override
    public void run() {
        byte[] udpReceivedData = new byte[1024];
        DatagramSocket socket = null;
        try {
            WifiManager wifiManager = ((WifiManager)mContext.getSystemService(Context.WIFI_SERVICE));
            WifiInfo info = wifiManager.getConnectionInfo();
            String ip = Utils.intAddressTo255Ip(info.getIpAddress());

            // The socket is bound to the given port on the address from Utils.intAddressTo255Ip.
            // If binding fails, the exception ends run() and onConnectFailed is called.
            socket = new DatagramSocket(mPort, InetAddress.getByName(ip));
            mSocket = socket;
            // Covers a disconnect that came before mSocket was set: closing here makes the first
            // receive throw, so the loop never runs.
            if (Thread.currentThread().isInterrupted()) socket.close();

            String udpReceivedString;

            while (true) {
                // A new packet on each pass restores the full 1024-byte length, because receive
                // shrinks a packet's length to the last datagram's size.
                DatagramPacket receivedPacket = new DatagramPacket(udpReceivedData, udpReceivedData.length, InetAddress.getByName(ip), mPort);
                socket.receive(receivedPacket);
                // bytesToHex encodes the whole buffer, so only the first length*2 characters
                // belong to this datagram. For a 5-byte datagram that is 10 characters, and stale
                // bytes after them are dropped.
                udpReceivedString = UDPUtils.bytesToHex(receivedPacket.getData()).substring(0, receivedPacket.getLength() * 2);
                udpReceivedString = udpReceivedString.toLowerCase();
                Log.d("UDP", "UDPReceiveString: " + udpReceivedString);
                InetAddress IPAddress = receivedPacket.getAddress();
                int Port = receivedPacket.getPort();
                Log.d("UDP", "IPAddress: " + IPAddress.toString() + ", " + Integer.toString(Port));
                onReceive(IPAddress, udpReceivedString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UDP", "UDP Exception: " + e.toString());
            // socket is null only when the failure came before binding. Exceptions from receive,
            // including the one caused by disconnect's close, end the thread without calling
            // onConnectFailed.
            if (socket == null) {
                mConnected = false;
                onConnectFailed();
            }
        } finally {
            if (socket != null) socket.close();
        }
    }
}
