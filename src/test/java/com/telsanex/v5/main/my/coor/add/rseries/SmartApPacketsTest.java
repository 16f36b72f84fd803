/*
 * Calls APUtils directly for the SmartAP command and reply formats. The security part of the key
 * command follows the scanned router's capability string, and decodePackets keeps only replies
 * that describe a module.
 */
package com.telsanex.v5.main.my.coor.add.rseries;

import static org.junit.Assert.assertEquals;

import com.telsanex.networkmodule.slap.APUtils;
import com.telsanex.networkmodule.slap.Module;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

/** What the SmartAP set-up writes to the module and reads from its replies. */
@RunWith(RobolectricTestRunner.class)
public class SmartApPacketsTest {

    private static String key(String capabilities) {
        // Only the capability string varies. Network name, address, strength and password stay
        // fixed, so each assertion isolates the security mapping.
        return APUtils.generateWskeyCmd(ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", capabilities, -50, 2437), "pw123456");
    }

    @Test
    public void theKeyCommandFollowsTheRoutersSecurityAndRepliesGiveModules() {
        assertEquals("AT+WSKEY=WPAPSK,TKIP,pw123456\r", key("[WPA-PSK-TKIP][ESS]"));
        assertEquals("AT+WSKEY=SHARED,WEP-A,pw123456\r", key("[WEP][ESS]"));
        // An open network gets "OPEN,NONE" and no password field at all, even though one is
        // passed.
        assertEquals("AT+WSKEY=OPEN,NONE\r", key("[ESS]"));

        List<DatagramPacket> replies = new ArrayList<>();
        for (String text : new String[]{"TH-A11ASSISTHREAD", "+ok", "10.10.100.254,accf23a1b2c3,HF-LPB100"})
            replies.add(new DatagramPacket(text.getBytes(), text.length()));
        List<Module> modules = APUtils.decodePackets(RuntimeEnvironment.getApplication(), replies, "TH-A11ASSISTHREAD");
        // The lowercase MAC "accf23a1b2c3" comes back through formatMac as uppercase pairs joined
        // by colons.
        assertEquals(1, modules.size()); // the echoed scan code and the bare reply are no modules
        assertEquals("AC:CF:23:A1:B2:C3", APUtils.formatMac(modules.get(0).getMac()));
    }
}
