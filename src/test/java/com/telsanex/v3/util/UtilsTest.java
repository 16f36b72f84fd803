package com.telsanex.v3.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.telsanex.v3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    /** A sensor's linkage condition offers its states, labels each key, and starts at its default. */
    @Test
    public void linkageConditionStates() {
        assertEquals(Arrays.asList("0", "1", "2"),
                new ArrayList<>(Utils.getLinkageAllStringHm(RuntimeEnvironment.getApplication(), "6003", "0").values()));
        assertEquals(R.string.linkage_dooropen, Utils.getLinkageStringRes("6003", "1"));
        assertEquals(0, Utils.getLinkageStringRes("6003", "7"));
        assertEquals("0", Utils.getLinkageDefaultConditionKey("6003"));
        assertEquals("1", Utils.getLinkageDefaultConditionKey("6001"));
    }

    /** A local command is sent as the bytes of its hex text to the Wi-Fi network's broadcast address. */
    @Test
    public void localCommandFrame() {
        assertArrayEquals(new byte[]{(byte) 0xff, 0, (byte) 0x80},
                Utils.hexStringToByteArray(Utils.integer2Hex(255) + Utils.integer2Hex(0) + Utils.integer2Hex(128)));
        // 192.168.1.23 as Wi-Fi reports it, lowest byte first
        assertEquals("192.168.1.255", Utils.intAddressTo255Ip(0x1701A8C0));
    }
}
