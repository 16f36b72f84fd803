/*
 * Robolectric tests for the energy screens: the floor, room and device ranking tabs of
 * BaseEnergyActivity, RankChartFragment's top-ten ordering, and EnergySettingActivity's device
 * count and its reset. Every test logs in through Session first. The ranking tests switch on three
 * private flags by reflection before setup, click a tab and read the bars out of each page's
 * private chart field. The settings tests act through SelectDeviceActivity or the clear button,
 * then reopen a screen to see the stored effect. Session.await holds each test until a value that
 * loads asynchronously has arrived.
 */
package com.telsanex.v5.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarDataSet;
import com.telsanex.v5.main.home.energy.BaseEnergyActivity;
import com.telsanex.v5.main.home.energy.chartfragment.RankChartFragment;
import com.telsanex.v5.main.home.energy.fragment.EnergyRankFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.telsanex.networkmodule.bean.statistics.EnergyChartRecord;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.energy.setting.EnergySettingActivity;
import com.telsanex.v5.widget.ItemTextArrow;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class EnergyRankingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        Session.logIn(app);
    }

    /** The house's energy screen with its floor, room and device ranking tabs, which the app's build keeps off. */
    private static BaseEnergyActivity openWithRankings() throws Exception {
        // setClassName under the package com.telsanex.v3 gives the intent a component for
        // buildActivity to use.
        Intent intent = new Intent().putExtra("belong_type", "1").putExtra("type_no", "")
                .setClassName("com.telsanex.v3", BaseEnergyActivity.class.getName());
        ActivityController<BaseEnergyActivity> c = Robolectric.buildActivity(BaseEnergyActivity.class, intent);
        for (String flag : new String[]{"showFloorSort", "showRoomSort", "showDeviceSort"}) {
            Field f = BaseEnergyActivity.class.getDeclaredField(flag);
            f.setAccessible(true);
            // buildActivity has constructed the activity but not created it yet, so the flags set
            // here are already in place when setup() runs create.
            f.setBoolean(c.get(), true);
        }
        return c.setup().get();
    }

    /** The ranking page's bars of all three periods: label to summed value. */
    private static Map<String, Float> bars(BaseEnergyActivity screen, int tab) throws Exception {
        // Tabs are chosen by the id passed to onClick: the test uses 2, 3 and 4 for the floor,
        // room and device rankings.
        screen.onClick(tab);
        Session.settle();
        // The first fragment in the activity's manager is taken as the rank fragment, so the cast
        // fails if a different fragment comes first.
        EnergyRankFragment rank = (EnergyRankFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Map equality ignores order, so the TreeMap's sorting only keeps failure messages in a
        // stable order.
        Map<String, Float> out = new TreeMap<>();
        Field chartField = RankChartFragment.class.getDeclaredField("chart");
        chartField.setAccessible(true);
        // Each child fragment is one period's page. A bar's value is merged by its x-axis label
        // across the pages, and zero bars are skipped, so a label appears only if some page gives
        // it a positive value.
        for (Fragment page : rank.getChildFragmentManager().getFragments()) {
            HorizontalBarChart chart = (HorizontalBarChart) chartField.get(page);
            BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getY() > 0) out.merge(chart.getXAxis().getFormattedLabel(e.getX(), 1), e.getY(), Float::sum);
            }
        }
        return out;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the walk's screen
    public void rankingPagesRankTheStandInsFloorsRoomsAndDevices() throws Exception {
        BaseEnergyActivity screen = openWithRankings();
        // Waits until energyRecordYears holds 36 values, which these tests take as the sign that
        // loading is done.
        Session.await(() -> screen.energyRecordYears.size() == 36);
        Session.settle();
        // the day tab's three days: the light's 0.5 kWh and the dimmer's 1.25 kWh, both in the living room on 1F, and the
        // energy lamp's 0.75 kWh in the bedroom on 2F
        assertEquals(Map.of("\u4e00F", 1.75f, "\u4e8cF", 0.75f), bars(screen, 2));
        // A room label joins the floor label and the room name's first four letters across a line
        // break. A device label puts the room's first two letters after the floor label, so the
        // two living-room devices stay separate at 0.5 and 1.25.
        assertEquals(Map.of("\u4e00F\nLivi", 1.75f, "\u4e8cF\nBedr", 0.75f), bars(screen, 3));
        assertEquals(Map.of("\u4e00FLi\nCeil", 0.5f, "\u4e00FLi\nDimm", 1.25f, "\u4e8cFBe\nEner", 0.75f), bars(screen, 4));
        // Both heights come from the layout done under the 360 by 640 dp screen qualifier set on
        // this test.
        int chart = screen.findViewById(R.id.horizontal_chart).getHeight(), window = screen.getWindow().getDecorView().getHeight();
        assertTrue(chart + " of " + window, chart * 3 > window); // the chart takes the page, not a strip of it
    }

    @Test
    public void rankChartKeepsTheTenLargestLargestOnTop() throws Exception {
        ArrayList<EnergyChartRecord> records = new ArrayList<>();
        // Twelve records with values 1 to 12; typeNo is 1 + i % 2, so i = 1 gives 2 and i = 2
        // gives 1. The chart must keep the ten largest, 3 to 12, in ascending entry order, so 3
        // sits at index 0 and 12 at index 9.
        for (int i = 1; i <= 12; i++) {
            records.add(new com.google.gson.Gson().fromJson("{typeNo:" + (1 + i % 2) + ",value:" + i + "}", EnergyChartRecord.class));
        }
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        RankChartFragment page = RankChartFragment.newInstance(records, "1");
        // commitNow attaches the page at once, so its chart exists when the field is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Field chartField = RankChartFragment.class.getDeclaredField("chart");
        chartField.setAccessible(true);
        BarDataSet set = (BarDataSet) ((HorizontalBarChart) chartField.get(page)).getData().getDataSetByIndex(0);
        assertEquals(10, set.getEntryCount());
        assertEquals(3f, set.getEntryForIndex(0).getY(), 0f);
        assertEquals(12f, set.getEntryForIndex(9).getY(), 0f);
    }

    @Test
    public void aDeviceLeftOutOfTheStatisticsIsCountedOutInTheEnergySettings() {
        Intent house = new Intent().putExtra("belong_type", "1").putExtra("type_no", "");
        com.telsanex.v5.select.SelectDeviceActivity select = Session.open(com.telsanex.v5.select.SelectDeviceActivity.class,
                new Intent(house).putExtra("select_type", 258)); // as the energy settings open it
        android.support.v7.widget.RecyclerView list = select.findViewById(R.id.rv_select_list);
        // The number of devices in the local database is the expected total. The list must show
        // each of them before one is toggled.
        int inUse = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB().size();
        Session.await(() -> list.getAdapter().getItemCount() == inUse); // each of them counted
        // measure(0, 0) passes unspecified specs in both directions; the fixed 1080 by 1920 layout
        // then binds the first rows, so child 0 exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.device_item).performClick(); // left out
        Session.settle();
        select.findViewById(R.id.toolbar_right_text).performClick();
        // The wait ends once the picker is finishing, before the settings screen is opened to read
        // the stored result.
        Session.await(select::isFinishing);
        EnergySettingActivity settings = Session.open(EnergySettingActivity.class, house);
        ItemTextArrow counted = settings.findViewById(R.id.electric_setting);
        // The value reads counted devices over all devices: with 14 devices and one left out, it
        // would be 13/14.
        Session.await(() -> ((inUse - 1) + "/" + inUse).equals(counted.getValue()));
        assertEquals((inUse - 1) + "/" + inUse, counted.getValue());
    }

    @Test
    public void energySettingsCountTheDevicesAndResetClearsTheReadings() {
        EnergySettingActivity settings = Session.open(EnergySettingActivity.class,
                new Intent().putExtra("belong_type", "1").putExtra("type_no", ""));
        int inUse = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB().size();
        // Before any device is left out, the count reads inUse/inUse.
        assertEquals(inUse + "/" + inUse, ((ItemTextArrow) settings.findViewById(R.id.electric_setting)).getValue());

        settings.findViewById(R.id.power_data_clear_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle();
        BaseEnergyActivity energy = Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", ""));
        // After the reset the energy screen is opened again, and its 36 values must add up to
        // zero.
        Session.await(() -> energy.energyRecordYears.size() == 36);
        float total = 0;
        for (Float v : energy.energyRecordYears) total += v;
        assertEquals(0f, total, 0f);
    }
}
