/*
 * Checks UDPClient.isOfHome: an announcement is taken only when its second token is the given home
 * and an address follows it, so a line that ends right after the home is refused.
 */
package com.telsanex.v5.udp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UDPClientTest {

    @Test
    public void onlyAnnouncementsOfTheHomeAreTaken() {
        assertTrue(UDPClient.isOfHome("GW H1 192.168.1.5:8080", "H1"));
        assertFalse(UDPClient.isOfHome("GW H2 192.168.1.5:8080", "H1"));
        assertFalse(UDPClient.isOfHome("GW H1", "H1"));
    }
}
