/*
 * Runs configuration through a native config client. start opens a handle and launches a
 * background loop that keeps calling loop on it. It then passes the SSID, password, secret key and
 * a block of eight 4-byte parameters to startWifiConfig before scanning. The handle and the
 * running flag are shared with the loop thread, and lock keeps loop calls and release from
 * overlapping.
 */
package app.smartconfig.task;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import app.device.ExecutorConfig;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

public class UdpConfigTask extends BaseConfigTask {
    /**
     * Zero means no open handle; both the loop and releaseHandle check it.
     */
    public long handle = 0; // config client handle
    public boolean running = false;
    public final Object lock = new Object();

    @Override
    public void start() {
        super.start();
        String ssid = this.configParam.getWifiSSID();
        String password = this.configParam.getWifiPwd();
        String secretKey = this.configParam.getSecretKey();

        handle = JDSmartConfig.getInstance().init(0, 4320);
        startLoopThread();
        try {
            int sendTime = 35;
            int lockTime = 5;
            int headerTime = 2000;
            int fastTime = 10;
            int slowTime = 20;
            int devicePort = 40000;
            int sourceIp = 1409460416;
            int destIp = 0x0;

            // Each parameter is written as a 4-byte little-endian int
            ByteArrayOutputStream target = new ByteArrayOutputStream();
            target.write(toLittleOrBigEndianBytes(sendTime, ByteOrder.LITTLE_ENDIAN));
            target.write(toLittleOrBigEndianBytes(lockTime, ByteOrder.LITTLE_ENDIAN));
            target.write(toLittleOrBigEndianBytes(headerTime, ByteOrder.LITTLE_ENDIAN));
            target.write(toLittleOrBigEndianBytes(fastTime, ByteOrder.LITTLE_ENDIAN));
            target.write(toLittleOrBigEndianBytes(slowTime, ByteOrder.LITTLE_ENDIAN));
            target.write(toLittleOrBigEndianBytes(devicePort, ByteOrder.LITTLE_ENDIAN));
            target.write(toLittleOrBigEndianBytes(sourceIp, ByteOrder.LITTLE_ENDIAN));
            target.write(toLittleOrBigEndianBytes(destIp, ByteOrder.LITTLE_ENDIAN));

            // Eight ints of four bytes each give a 32-byte parameter block.
            byte[] bytes = target.toByteArray();
            target.close();


            // A null SSID, password or secret key throws here and is caught below, so no config is
            // sent.
            JDSmartConfig.getInstance().startWifiConfig(handle, ssid, ssid.length(), password, password.length(), secretKey, secretKey.length(), bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // startScan runs even when startWifiConfig threw.
        startScan();
    }

    /**
     * The running flag keeps repeated calls from submitting a second loop task until releaseHandle
     * clears it.
     */
    public final void startLoopThread() {
        if (running) {
            return;
        }
        running = true;
        ExecutorConfig.executor.execute(this::loopUntilStopped);
    }

    private void loopUntilStopped() {
        // Checked again inside the lock because releaseHandle may have zeroed the handle while
        // this thread waited for it.
        while (running && handle != 0) {
            synchronized (lock) {
                if (running && handle != 0) {
                    JDSmartConfig.getInstance().loop(handle);
                }
            }
        }
    }

    /**
     * For example, 2000 (0x7D0) gives D0 07 00 00 in little-endian order and 00 00 07 D0
     * otherwise; & 0xFF keeps only the shifted low byte.
     */
    public final byte[] toLittleOrBigEndianBytes(int num, ByteOrder byteOrder) {
        int numBytes = Integer.SIZE / Byte.SIZE;
        byte[] bytes = new byte[numBytes];
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            for (int i = 0; i < numBytes; i++) {
                bytes[i] = (byte) (num >> (i * 8) & 0xFF);
            }
        } else {
            for (int i = 0; i < numBytes; i++) {
                bytes[i] = (byte) (num >> ((numBytes - i - 1) * 8) & 0xFF);
            }
        }
        return bytes;
    }


    @Override
    public void stop() {
        super.stop();
        releaseHandle();
        stopScan();
    }

    public final void releaseHandle() {
        running = false;
        if (handle == 0) {
            return;
        }
        synchronized (lock) {
            running = false;
            if (handle != 0) {
                JDSmartConfig.getInstance().release(handle);
                handle = 0;
            }
        }
    }
}
