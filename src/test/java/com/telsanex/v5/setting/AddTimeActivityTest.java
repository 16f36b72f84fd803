/*
 * Checks two static helpers of the add-timer screen: the eight-character trigger string built from
 * seven day flags, and the hour-and-minute text cut from a sun-time string.
 */
package com.telsanex.v5.setting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddTimeActivityTest {

    @Test
    public void noDayPickedRunsOnceElseTheWeekdaysRepeat() {
        // With no flag set the string is "10000000"; once flags are set, the first character is 0
        // and the next seven follow the array in order.
        assertEquals("10000000", AddTimeActivity.trigger(new boolean[7]));
        assertEquals("01111100", AddTimeActivity.trigger(new boolean[]{true, true, true, true, true, false, false}));
    }

    @Test
    public void sunTimesShowAsClockTimes() {
        assertEquals("06:12", AddTimeActivity.clockOf("2024/03/01 06:12:40"));
        // A full date-time string gives its hours and minutes, while a bare time gives an empty
        // string.
        assertEquals("", AddTimeActivity.clockOf("06:12"));
    }
}
