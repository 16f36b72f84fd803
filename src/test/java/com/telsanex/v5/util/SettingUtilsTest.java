/*
 * Checks that SettingUtils' row-to-value and value-to-row mappings match the string arrays the
 * wheels display, loaded from the app's resources under Robolectric.
 */
package com.telsanex.v5.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.telsanex.v5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingUtilsTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void delayRowsSendTheSecondsOfTheArray() {
        String[] seconds = res.getStringArray(R.array.delay_value_options);
        // The label and value arrays must be the same length, since row i of one matches entry i
        // of the other.
        assertEquals(res.getStringArray(R.array.delay_options).length, seconds.length);
        for (int i = 0; i < seconds.length; i++) {
            // Each row's value must equal its array entry, and the reverse lookup on the next line
            // must return that same row.
            assertEquals(seconds[i], String.valueOf(SettingUtils.getDelayWheelTime(i)));
            assertEquals(i, SettingUtils.getDelayWheelIndex(seconds[i]));
        }
        // The value 42 maps to row 2.
        assertEquals(2, SettingUtils.getDelayWheelIndex("42"));
    }

    @Test
    public void overtimeRowsMatchTheirHourTexts() {
        String[] options = res.getStringArray(R.array.over_time_options);
        // Row 0 sends no overtime.
        assertEquals(0, SettingUtils.getOvertime(0));
        for (int i = 1; i < options.length; i++) {
            // getOvertime returns minutes, and integer division by 60 gives the hour count, so a
            // row of 120 minutes must match the hours text formatted with 2.
            assertEquals(options[i], res.getString(R.string.hours, String.valueOf(SettingUtils.getOvertime(i) / 60)));
        }
    }

    @Test
    public void maxOnTimeRowsSendTheMinutesOfTheArray() {
        String[] minutes = res.getStringArray(R.array.max_on_time_value_options);
        assertEquals(res.getStringArray(R.array.max_on_time_options).length, minutes.length);
        for (int i = 0; i < minutes.length; i++) {
            assertEquals(minutes[i], String.valueOf(SettingUtils.getMaxOnTime(i)));
            assertEquals(i, SettingUtils.getMaxOnTimeWheelIndex(minutes[i]));
        }
        // The value 7 maps to row 0.
        assertEquals(0, SettingUtils.getMaxOnTimeWheelIndex("7"));
    }
}
