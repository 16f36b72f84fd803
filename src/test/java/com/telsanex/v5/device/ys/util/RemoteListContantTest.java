/*
 * Checks that seconds are shown as minutes:seconds below an hour, as hours:minutes:seconds from
 * one hour on, and that a negative value is shown as 00:00.
 */
package com.telsanex.v5.device.ys.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoteListContantTest {

    @Test
    public void durationsShowHoursOnlyFromOneHour() {
        assertEquals("01:15", RemoteListContant.convToUIDuration(75));
        // 3725 s is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", RemoteListContant.convToUIDuration(3725));
        assertEquals("00:00", RemoteListContant.convToUIDuration(-4));
    }
}
