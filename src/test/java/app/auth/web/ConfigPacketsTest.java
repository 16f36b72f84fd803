/*
 * Unit tests for ConfigPackets: hex and integer codecs in both byte orders, the IP string from a
 * packed int, and the rule-text packet builder with its CRC-8 checksum. They also test merging a
 * newer array of stream values into an older one.
 */
package app.auth.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.wificonfig.codec.ChecksumCalculator;

import java.nio.ByteOrder;
import org.json.JSONArray;
import org.junit.Test;

public class ConfigPacketsTest {

    @Test
    public void hexAndIntegerCodecsRoundTrip() {
        assertEquals("4A44FF", ConfigPackets.bytesToHex(new byte[]{0x4A, 0x44, (byte) 0xFF}));
        assertEquals("JD", ConfigPackets.hexToString("4A44"));
        assertEquals(0x1234, ConfigPackets.bytesToInt(new byte[]{0x34, 0x12}, ByteOrder.LITTLE_ENDIAN));
        assertEquals(0x1234, ConfigPackets.bytesToInt(new byte[]{0x12, 0x34}, ByteOrder.BIG_ENDIAN));
        byte[] bytes = ConfigPackets.intToBytes(0xFEF8, 2, ByteOrder.LITTLE_ENDIAN);
        assertArrayEquals(new byte[]{(byte) 0xF8, (byte) 0xFE}, bytes);
        assertArrayEquals(new byte[]{3, 2, 1}, ConfigPackets.reverseBytes(new byte[]{1, 2, 3}));
        // The low byte holds the first octet: C0 is 192, A8 is 168, then 01 and 01.
        assertEquals("192.168.1.1", ConfigPackets.longToIpString(0x0101A8C0));
    }

    @Test
    public void ruleTextCarriesBytesAndCrc8Checksum() {
        byte[] check = "123456789".getBytes();
        // "123456789" is the usual CRC check string. Its expected result fixes the checksum
        // variant that ChecksumCalculator implements.
        assertEquals((byte) 0xA1, ChecksumCalculator.calculate(check, check.length));
        String[] lines = ConfigPackets.buildChecksumPackets("ab", "1").split("\r\n");
        assertEquals(ConfigPackets.RULE_HEADER.trim(), lines[0]);
        // [ssid length 2, password length 1, 'a', 'b', '1'] each as 0x100 | byte, then the checksum
        assertEquals("258", lines[1]);
        assertEquals("257", lines[2]);
        assertEquals(String.valueOf(0x100 | 'a'), lines[3]);
        byte[] data = {2, 1, 'a', 'b', '1'};
        assertEquals(String.valueOf(0x80 | (ChecksumCalculator.calculate(data, 5) & 0x7f)), lines[6]);
        assertTrue(ConfigPackets.buildWifiPacketsV2("x").contains("\r\n64\r\n81\r\n"));
    }

    @Test
    public void newerStreamValuesReplaceAndExtendOlderOnes() throws Exception {
        JSONArray older = new JSONArray("[{\"stream_id\":\"power\",\"current_value\":\"0\"},{\"stream_id\":\"mode\",\"current_value\":\"1\"}]");
        JSONArray newer = new JSONArray("[{\"stream_id\":\"power\",\"current_value\":\"1\"},{\"stream_id\":\"speed\",\"current_value\":\"3\"}]");
        // The newer value of power replaces the older one in place, mode exists only in the older
        // array and is kept, and speed is new and goes at the end.
        JSONArray merged = ConfigPackets.mergeStreamValues(newer, older, false, null);
        assertEquals("[{\"stream_id\":\"power\",\"current_value\":\"1\"},{\"stream_id\":\"mode\",\"current_value\":\"1\"},"
                + "{\"stream_id\":\"speed\",\"current_value\":\"3\"}]", merged.toString());
    }
}
