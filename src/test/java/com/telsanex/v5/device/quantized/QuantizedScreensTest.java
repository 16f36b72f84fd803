/*
 * Checks the chart screens of a thermometer and a door sensor. The line chart must draw the day's
 * readings, including when the default locale writes decimals with a comma, and the current
 * reading must be labelled by its thresholds. The bar chart must count openings per hour, and the
 * door sensor must show how long ago it last opened. Each test logs in, opens the screen for its
 * device and waits for the chart data or text before reading it.
 */
package com.telsanex.v5.device.quantized;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.util.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuantizedScreensTest {

    @Test
    public void dayChartDrawsTheThermometersReadings() throws Exception {
        DeviceScreens.login();
        QuantizedLineActivity a = DeviceScreens.open(QuantizedLineActivity.class, new Intent().putExtra("device_no", "D15"));
        LineChart chart = a.findViewById(R.id.chart1);
        DeviceScreens.await(() -> chart.getData() != null);
        // the stand-in's hours: 21 and 23 (lowest, highest, mean 22), then 22, 21, 20 and 19 one each
        Set<Float> drawn = new HashSet<>();
        // All data sets are scanned into one set of y values, so a value drawn in several sets
        // counts once.
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            for (Object e : chart.getData().getSet(i).getValues()) drawn.add(((Entry) e).getY());
        }
        assertEquals(new HashSet<>(Arrays.asList(19f, 20f, 21f, 22f, 23f)), drawn);
        // the Average tab's line: a piece shown that joins the five hours (one point alone draws nothing)
        int longest = 0;
        // Only visible sets count; longest ends as the largest entry count among them, which must
        // be five, one point per hour.
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            if (chart.getData().getSet(i).isVisible()) longest = Math.max(longest, chart.getData().getSet(i).getEntryCount());
        }
        assertEquals(5, longest);
    }

    @Test
    public void dayChartDrawsTheReadingsWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, so the readings go through that locale; the
        // finally block restores the previous default so that later tests run as before.
        Locale.setDefault(Locale.GERMANY);
        try {
            DeviceScreens.login();
            QuantizedLineActivity a = DeviceScreens.open(QuantizedLineActivity.class, new Intent().putExtra("device_no", "D15"));
            LineChart chart = a.findViewById(R.id.chart1);
            DeviceScreens.await(() -> chart.getData() != null);
            Set<Float> drawn = new HashSet<>();
            for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
                for (Object e : chart.getData().getSet(i).getValues()) drawn.add(((Entry) e).getY());
            }
            assertEquals(new HashSet<>(Arrays.asList(19f, 20f, 21f, 22f, 23f)), drawn);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void thermometerReadsTheLevelOfItsThresholds() throws Exception {
        DeviceScreens.login();
        QuantizedLineActivity a = DeviceScreens.open(QuantizedLineActivity.class, new Intent().putExtra("device_no", "D15"));
        TextView now = a.findViewById(R.id.cur_time_value);
        // The full-width comma separates the value from its level word, so its arrival means the
        // whole text is set.
        DeviceScreens.await(() -> now.getText().toString().contains("，"));
        assertEquals("22.0℃，Moderate", now.getText().toString()); // 22 ℃ lies between its 16 and 28 ℃ lines
    }

    @Test
    public void dayBarsCountTheDoorSensorsOpenings() throws Exception {
        DeviceScreens.login();
        QuantizedBarActivity a = DeviceScreens.open(QuantizedBarActivity.class, new Intent().putExtra("device_no", "D4"));
        BarChart chart = a.findViewById(R.id.chart1);
        DeviceScreens.await(() -> chart.getData() != null);
        // the stand-in's hours: two openings, and one alone
        List<Float> bars = new ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            for (Object e : chart.getData().getSet(i).getValues()) {
                // Hours without openings hold zero and are left out, so only the hours with
                // openings remain, in chart order.
                if (((Entry) e).getY() > 0) bars.add(((Entry) e).getY());
            }
        }
        // The hour with one opening comes before the hour with two.
        assertEquals(Arrays.asList(1f, 2f), bars);
    }

    @Test
    public void doorSensorShowsItsLastOpening() throws Exception {
        DeviceScreens.login();
        QuantizedBarActivity a = DeviceScreens.open(QuantizedBarActivity.class, new Intent().putExtra("device_no", "D4"));
        TextView last = a.findViewById(R.id.cur_day_value);
        DeviceScreens.await(() -> last.getText().length() > 0);
        // the stand-in's newest opening: today at 10:00, two hours before its readings end at 12:00
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(Utils.getBetweenTime(a, at.getTimeInMillis()), last.getText().toString());
    }
}
