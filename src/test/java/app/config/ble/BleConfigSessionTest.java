/*
 * A Robolectric test that sends one TLV through BleConfigSession and rebuilds it from the recorded
 * chunks, reading the header bytes and payload offsets the way the receiving side does.
 */
package app.config.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.auth.web.ConfigPackets;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleTLV;

import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleConfigSessionTest {

    /** Reads the chunks back the way BleGattManager.onCharacteristicChanged does. */
    @Test
    public void tlvFrameSplitsIntoChunksTheReceiverReassembles() {
        BleConfigSession session = new BleConfigSession();
        byte[] value = "a twenty-byte value!".getBytes();
        // The arguments 2 and 19 come back at bytes 2 and 5 of the first chunk.
        session.sendTlv(2, 19, new BleTLV(0xFEFB, value));

        List<byte[]> chunks = session.dataChunks;
        byte[] first = chunks.get(0);
        // The first chunk's byte 0 holds the number of chunks. Each later chunk carries its index
        // at byte 1.
        assertEquals(chunks.size(), first[0]);
        assertEquals(2, first[2]);
        assertEquals(19, first[5]);
        // Bytes 6 and 7 give the total data length, low byte first. The payload starts at byte 8
        // in the first chunk and at byte 4 in later chunks.
        int dataLength = ConfigPackets.bytesToInt(Arrays.copyOfRange(first, 6, 8), ByteOrder.LITTLE_ENDIAN);
        byte[] data = Arrays.copyOfRange(first, 8, first.length);
        for (int i = 1; i < chunks.size(); i++) {
            assertEquals(i, chunks.get(i)[1]);
            data = ConfigPackets.concat(data, Arrays.copyOfRange(chunks.get(i), 4, chunks.get(i).length));
        }
        // The TLV is a 2-byte little-endian type, a 1-byte length and the value, so 3 + 20 = 23
        // bytes.
        assertEquals(3 + value.length, dataLength);
        assertEquals(0xFEFB, ConfigPackets.bytesToInt(Arrays.copyOfRange(data, 0, 2), ByteOrder.LITTLE_ENDIAN));
        assertEquals(value.length, data[2]);
        assertArrayEquals(value, Arrays.copyOfRange(data, 3, 3 + value.length));
    }
}
