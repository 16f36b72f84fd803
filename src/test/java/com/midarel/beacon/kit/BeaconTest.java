/*
 * Tests the beacon kit in four ways. A configuration encoded for writing must decode to the same
 * values when it comes back as a read answer. A scan record must yield the beacon's identity,
 * battery, serial and proximity. A connect attempt must fail with a fixed result code for
 * unsupported beacons. A connect attempt to a silent beacon must also fail with a fixed code.
 * answer and receive build a device frame and push it through the helper the way the GATT read
 * characteristic would, in notification-sized pieces.
 */
package com.midarel.beacon.kit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.midarel.beacon.kit.connection.BeaconConfiguration;
import com.midarel.beacon.kit.connection.BluetoothLEHelper4;
import com.midarel.beacon.kit.connection.CmdReadConfigurationResponse;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconTest {

    /**
     * The frame built here has byte 0 set to 1, byte 1 the command type, byte 2 left at 0, byte 3
     * the payload length, then the payload and a trailing checksum over everything before it. A
     * 10-byte payload gives a 15-byte frame with the checksum at index 14.
     */
    private static byte[] answer(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = 1;
        frame[1] = (byte) type;
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = BluetoothLEHelper4.checksum(frame, frame.length - 1);
        return frame;
    }

    /** Feeds a frame in 20-byte notifications; returns the last receivePacket result. */
    private static int receive(BluetoothLEHelper4 helper, byte[] frame) {
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(
                BluetoothLEHelper4.GattInfo.MIDAREL_READ_CHAR_UUID, 0, 0);
        int result = 0;
        // A 45-byte frame goes in as pieces of 20, 20 and 5 bytes. Each piece's result overwrites
        // the one before, so only the value after the last piece is returned.
        for (int start = 0; start < frame.length; start += 20) {
            read.setValue(Arrays.copyOfRange(frame, start, Math.min(start + 20, frame.length)));
            result = helper.receivePacket(read);
        }
        return result;
    }

    @Test
    public void configurationWrittenIsReadBackFromTheAnswer() {
        BeaconConfiguration written = new BeaconConfiguration();
        written.transmitPower = TransmitPower.DBM_0;
        written.advertisingInterval = AdvertisingInterval.MS_500;
        written.measuredPower = -59;
        written.iBeaconEnabled = true;
        written.proximityUUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
        written.major = 10001;
        // Minor 65535 tests the top of the unsigned 16-bit range, which a signed short would
        // misread as -1.
        written.minor = 65535;
        written.eddystoneNID = "00112233445566778899";
        written.eddystoneURL = "http://127.0.0.1/b";
        byte[] command = BluetoothLEHelper4.buildCommand(BluetoothLEHelper4.CMD_WRITE_CONFIGURATION, written.toBytes());
        // Byte 2 is the command length minus the three header bytes and the trailing checksum, so
        // bytes 3 up to the checksum are exactly the encoded configuration.
        assertEquals(1, command[1]);
        assertEquals(command.length - 4, command[2]);

        BluetoothLEHelper4 helper = new BluetoothLEHelper4(RuntimeEnvironment.getApplication());
        // That payload is rewrapped as a read-configuration answer, so the test compares what
        // toBytes wrote with what the response parser reads.
        byte[] frame = answer(BluetoothLEHelper4.CMD_READ_CONFIGURATION, Arrays.copyOfRange(command, 3, command.length - 1));
        // A complete frame with a valid checksum gives 2, and the parsed response becomes
        // available from getResponse.
        assertEquals(2, receive(helper, frame));
        CmdReadConfigurationResponse read = (CmdReadConfigurationResponse) helper.getResponse();
        assertEquals(TransmitPower.DBM_0, read.getTransmitPower());
        assertEquals(AdvertisingInterval.MS_500, read.getAdvertisingInterval());
        assertEquals(-59, read.getMeasuredPower());
        assertTrue(read.isIBeaconEnabled());
        assertEquals(written.proximityUUID, read.getProximityUUID());
        assertEquals(10001, read.getMajor());
        assertEquals(65535, read.getMinor());
        assertEquals("00112233445566778899", read.getEddystoneNID());
        assertEquals("http://127.0.0.1/b", read.getEddystoneURL());

        // Incrementing the checksum byte makes the same frame fail the check, which gives 3.
        frame[frame.length - 1]++;
        assertEquals(3, receive(helper, frame));
    }

    @Test
    public void advertisementGivesBeaconAndProximity() {
        byte[] record = {
                26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                (byte) 0xE2, (byte) 0xC5, 0x6D, (byte) 0xB5, (byte) 0xDF, (byte) 0xFB, 0x48, (byte) 0xD2,
                (byte) 0xB0, 0x60, (byte) 0xD0, (byte) 0xF5, (byte) 0xA7, 0x10, (byte) 0x96, (byte) 0xE0,
                0x27, 0x11, 0x00, 0x05, (byte) 0xC5,
                7, 0x16, (byte) 0xE7, (byte) 0xFE, 4, 2, 88, 1,
                4, 0x09, 'S', 'N', '1', 0};
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The RSSI of -59 equals the measured power, and that reading is expected to rank as
        // PROXIMITY_NEAR.
        Beacon beacon = Beacon.fromScan(device, -59, record);
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", beacon.getProximityUUID());
        assertEquals(10001, beacon.getMajor());
        assertEquals(5, beacon.getMinor());
        assertEquals("SN1", beacon.getSerialNumber());
        assertEquals(88, beacon.getBatteryLevel());
        assertTrue(beacon.isPasswordEnabled);
        assertEquals(Beacon.Proximity.PROXIMITY_NEAR, beacon.getProximity());
        // A record holding only a name field, with no beacon data, gives null instead of a partial
        // beacon.
        assertNull(Beacon.fromScan(device, -59, new byte[]{4, 0x09, 'S', 'N', '1'}));
    }

    @Test
    public void connectRefusesEddystoneOnlyAndOldFirmware() throws Exception {
        final List<Integer> failures = new ArrayList<>();
        MidarelBeaconConnectionV4.BeaconConnectionCallback callback = new MidarelBeaconConnectionV4.BeaconConnectionCallback() {
            @Override
            public void onConnectedSuccess(Beacon beacon) {
            }

            @Override
            public void onConnectedFailure(int resultCode) {
                failures.add(resultCode);
            }

            @Override
            public void onDisconnected() {
            }
        };
        Beacon eddystone = new Beacon();
        eddystone.eddystoneSeen = true;
        // Both refusals are reported synchronously inside connect, since the assertion follows
        // without idling the looper: 34304 for an Eddystone-only beacon and 33536 for an iBeacon
        // on firmware major 3.
        new MidarelBeaconConnectionV4(RuntimeEnvironment.getApplication(), eddystone).connect(null, callback);
        Beacon old = new Beacon();
        old.isIBeaconEnabled = true;
        old.firmwareMajor = 3;
        new MidarelBeaconConnectionV4(RuntimeEnvironment.getApplication(), old).connect(null, callback);
        assertArrayEquals(new Object[]{34304, 33536}, failures.toArray());
    }

    @Test
    public void connectGivesUpWhenTheBeaconNeverAnswers() throws Exception {
        final List<Integer> failures = new ArrayList<>();
        Beacon beacon = new Beacon();
        // Firmware major 4 passes the version check, so connect goes on to reach the device at
        // this address.
        beacon.firmwareMajor = 4;
        beacon.macAddress = "00:11:22:33:44:55";
        new MidarelBeaconConnectionV4(RuntimeEnvironment.getApplication(), beacon).connect(null,
                new MidarelBeaconConnectionV4.BeaconConnectionCallback() {
                    @Override
                    public void onConnectedSuccess(Beacon beacon) {
                    }

                    @Override
                    public void onConnectedFailure(int resultCode) {
                        failures.add(resultCode);
                    }

                    @Override
                    public void onDisconnected() {
                    }
                });
        // Ten seconds of virtual time lets the connection timeout fire. No device answers, so the
        // only callback is failure 33280.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertArrayEquals(new Object[]{33280}, failures.toArray());
    }
}
