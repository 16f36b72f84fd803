/*
 * Exercises the screens reached from a device's settings rows. Each test picks, taps or drags a
 * value, saves with SettingRows.save, and then checks one of three things: the local tables after
 * reloadDevices, the commands recorded by CloudSupport, or the text shown on a reopened settings
 * row. The values cover countdown, longest open time, over-current, dimming cycle, variable ratio,
 * icon, function keys, overtime reminder, room, mode, home-page button and hiding.
 */
package com.telsanex.v5.device.setting.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import android.widget.CompoundButton;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.ButtonSettingActivity;
import com.telsanex.v5.base.BaseSelectIconAdapter;
import com.telsanex.v5.device.setting.ChoiseModeActivity;
import com.telsanex.v5.device.setting.DeviceIconUpdateActivity;
import com.telsanex.v5.device.setting.FunctionAdjustActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.device.setting.SettingOptionActivity;
import com.telsanex.v5.device.setting.VariableRationActivity;
import com.telsanex.v5.widget.RangeSeekBar;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingOptionsTest {

    /**
     * Runs before every test, so each test starts from the state DeviceScreens.login leaves.
     */
    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    /** Drops the phone's copy of the devices and fetches them again from the stand-in. */
    private static void reloadDevices() throws Exception {
        // Both tables are emptied first, so any value read afterwards came from the sync and not
        // from what a screen wrote locally.
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceTaskHandler.getInstance().clearDevLongestOpenTimeFromDB();
        DeviceScreens.sync();
    }

    @Test
    public void theRowsCountTheTimersSwitchesScenesAndLinkagesHoldingTheDevice() throws Exception {
        DeviceSettingActivity s = SettingRows.settings("D1");
        // Each row shows its count as a string: one timer, one switch binding, one scene and two
        // linkages for D1.
        assertEquals("1", SettingRows.value(s, R.id.setting_timing));
        assertEquals("1", SettingRows.value(s, R.id.setting_switch_bind));
        assertEquals("1", SettingRows.value(s, R.id.setting_pattern));
        assertEquals("2", SettingRows.value(s, R.id.setting_linkage));
    }

    @Test
    public void countdownIsSentInSecondsAndComesBackWithTheDevice() throws Exception {
        CountDownActivity a = SettingRows.open("D80", R.id.setting_countdown, CountDownActivity.class);
        // SettingRows.tap selects the row whose label is "1 h".
        SettingRows.tap(a, "1 h");
        SettingRows.save(a);
        reloadDevices();
        // "1 h" is stored as 3600 seconds.
        assertEquals("3600", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D80").getCountDown().getDelayTime());
        // The reopened settings row shows the label again, not the seconds.
        assertEquals("1 h", SettingRows.value(SettingRows.settings("D80"), R.id.setting_countdown));
    }

    /** Save with no row tapped sends the row shown picked: the device's own countdown stays. */
    @Test
    public void countdownSavedWithoutATapKeepsTheDevicesOwn() throws Exception {
        CountDownActivity a = SettingRows.open("D80", R.id.setting_countdown, CountDownActivity.class);
        SettingRows.tap(a, "1 h");
        SettingRows.save(a);
        reloadDevices();
        // The screen is reopened after the reload, so its preselected row is the saved "1 h".
        // Saving without a tap must keep 3600.
        a = SettingRows.open("D80", R.id.setting_countdown, CountDownActivity.class);
        SettingRows.save(a);
        reloadDevices();
        assertEquals("3600", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D80").getCountDown().getDelayTime());
    }

    @Test
    public void longestOpenTimeIsSentInMinutesAndOffSwitchesItOff() throws Exception {
        SetLongestOpenTimeActivity a = SettingRows.open("D80", R.id.setting_max_on_time, SetLongestOpenTimeActivity.class);
        SettingRows.tap(a, "10 min");
        SettingRows.save(a);
        reloadDevices();
        // "10 min" is stored as 10 minutes, with isUse "1" marking it on.
        assertEquals("10", DeviceTaskHandler.getInstance().getDevLongestOpenTimeByDeviceNo("D80").getLot());
        assertEquals("1", DeviceTaskHandler.getInstance().getDevLongestOpenTimeByDeviceNo("D80").getIsUse());
        // SettingRows.next reaches the screen from a freshly built settings screen for D80.
        a = SettingRows.next(SettingRows.settings("D80"), R.id.setting_max_on_time, SetLongestOpenTimeActivity.class);
        SettingRows.tap(a, "Off");
        SettingRows.save(a);
        reloadDevices();
        // "Off" sets isUse to "0"; the test does not check the stored minutes.
        assertEquals("0", DeviceTaskHandler.getInstance().getDevLongestOpenTimeByDeviceNo("D80").getIsUse());
        // With the limit off, the row shows the not_set2 string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_set2),
                SettingRows.value(SettingRows.settings("D80"), R.id.setting_max_on_time));
    }

    @Test
    public void overCurrentGoesToTheDeviceWithoutItsUnit() throws Exception {
        OverCurrentActivity a = SettingRows.open("D80", R.id.setting_over_current, OverCurrentActivity.class);
        SettingRows.tap(a, "16A");
        SettingRows.save(a);
        // "16A" must reach the device as 16, without its unit. The command string joins the device
        // number, two fields and the value with slashes.
        assertTrue(testsupport.CloudSupport.start().commands().contains("D80/160/0/16"));
        assertEquals("16A", SettingRows.value(SettingRows.settings("D80"), R.id.setting_over_current));
    }

    @Test
    public void dimmingCycleGoesToTheDeviceInSeconds() throws Exception {
        DimmingCycleActivity a = SettingRows.open("D82", R.id.dimming_cycle, DimmingCycleActivity.class);
        // The picker's label for this value is "1.5秒", while the settings row shows "1.5 s".
        SettingRows.tap(a, "1.5秒");
        SettingRows.save(a);
        assertTrue(testsupport.CloudSupport.start().commands().contains("D82/160/0/1.5"));
        assertEquals("1.5 s", SettingRows.value(SettingRows.settings("D82"), R.id.dimming_cycle));
    }

    /** A lamp's dimming cycle is a setting: the lamp stays on at its brightness, and the cycle comes back with it. */
    @Test
    public void aDimmingCycleSavedKeepsTheLampOnAndComesBackWithIt() throws Exception {
        DimmingCycleActivity a = SettingRows.open("D14", R.id.dimming_cycle, DimmingCycleActivity.class);
        SettingRows.tap(a, "1秒");
        SettingRows.save(a);
        reloadDevices();
        com.telsanex.networkmodule.bean.device.TbDevice lamp = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D14");
        // After the reload, lamp D14 must still be on ("1"), with brightness "80".
        assertEquals("1", lamp.getState());
        assertEquals("80", lamp.getValue("brightnessvalue"));
        assertEquals("1 s", SettingRows.value(SettingRows.settings("D14"), R.id.dimming_cycle));
    }

    @Test
    public void variableRatioDraggedToTheEndGoesToTheMeter() throws Exception {
        VariableRationActivity a = SettingRows.open("D83", R.id.setting_variable_ratio, VariableRationActivity.class);
        RangeSeekBar<?> bar = a.findViewById(R.id.range_seek_bar);
        // The bar is laid out 1000 px wide, so touch x-coordinates fall on its track.
        bar.layout(0, 0, 1000, 100);
        // padding is a private field, read by reflection.
        java.lang.reflect.Field padding = RangeSeekBar.class.getDeclaredField("padding");
        padding.setAccessible(true);
        float start = ((Number) padding.get(bar)).floatValue(); // the thumb of ratio 1
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, start, 50, 0));
        // Dragging to x=1000 places the thumb at the right end of the track.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1000, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 50, 0));
        SettingRows.save(a);
        // The right end means a ratio of 500, which must be both sent to D83 and stored locally.
        assertTrue(testsupport.CloudSupport.start().commands().contains("D83/164/1/500"));
        assertEquals("500", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D83").getValue("variableratio"));
    }

    @Test
    public void pickedIconBecomesTheDeviceType() throws Exception {
        DeviceIconUpdateActivity a = SettingRows.open("D80", R.id.device_icon, DeviceIconUpdateActivity.class);
        // Laying out the icon grid creates the view holder clicked below.
        a.rvIcon.layout(0, 0, 480, 1600);
        // Picks index 1 when "1101" is first and index 0 otherwise, so the picked icon is never
        // "1101".
        int other = ((BaseSelectIconAdapter) a.rvIcon.getAdapter()).getDataSetList().indexOf("1101") == 0 ? 1 : 0;
        String picked = ((BaseSelectIconAdapter) a.rvIcon.getAdapter()).getDataSetList().get(other);
        a.rvIcon.findViewHolderForAdapterPosition(other).itemView.performClick();
        // SettingRows.idle runs between the click and the save, so the pick is applied before
        // saving.
        SettingRows.idle();
        SettingRows.save(a);
        reloadDevices();
        assertEquals(picked, DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D80").getSubType());
    }

    @Test
    public void functionKeyPickerStartsAtTheKeysModeAndTemperatureAndSavesThePick() throws Exception {
        FunctionAdjustActivity a = SettingRows.open("D85", R.id.setting_function_adjust, FunctionAdjustActivity.class);
        RecyclerView grid = a.findViewById(R.id.rv_fun_adjust);
        DeviceScreens.await(() -> grid.getAdapter().getItemCount() == 9); // the keys, once the stand-in's names have come
        grid.layout(0, 0, 480, 1600);
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.key_btn).performClick(); // 制冷 26℃
        SettingRows.idle();
        // The key's picker is found by its fragment tag "pd2".
        PickerDialog picker = (PickerDialog) a.getSupportFragmentManager().findFragmentByTag("pd2");
        assertEquals(1, picker.np1.getValue()); // 制冷
        // The index is counted from 5℃, so 26℃ is index 26 − 5 = 21.
        assertEquals(21, picker.np2.getValue()); // 26℃ of 5..35℃
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        SettingRows.idle();
        // A one-element array lets the lambda and the observer store the answer.
        JsonObject[] keys = {null};
        DeviceScreens.await(() -> { // read back until the save (sent on the app's own thread) has reached the stand-in
            // Each poll first checks the last answer; if the saved key is not there yet, it sends
            // a new request and returns false.
            if (keys[0] != null && keys[0].getAsJsonArray("uiCustoms").size() > 0) return true;
            DeviceRequestUtils.getKeyUICustoms(a, "H1", "D85", new MyObserver<THResult>(a, false) {
                public void onSuccess(THResult r) { keys[0] = r.getBody(); }
                public void onFail(Throwable e, String m) { }
                public void onFinish() { }
            });
            return false;
        });
        JsonObject key = keys[0].getAsJsonArray("uiCustoms").get(0).getAsJsonObject();
        // The saved key is "6", and its name keeps the picked mode and temperature.
        assertEquals("6", key.get("key").getAsString());
        assertEquals("制冷 26℃", key.get("name").getAsString());
    }

    @Test
    public void overtimeReminderIsKeptInMinutesAndShownInHours() throws Exception {
        OverTimeActivity a = SettingRows.open("D80", R.id.setting_overtime, OverTimeActivity.class);
        SettingRows.tap(a, "2 h");
        SettingRows.save(a);
        DeviceSettingActivity s = SettingRows.settings("D80");
        // "2 h" is stored as 120 minutes.
        assertEquals("120", DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo("D80").getTimeOutRemind());
        // The settings row shows hours again, not the stored minutes.
        assertEquals("2 h", SettingRows.value(s, R.id.setting_overtime));
    }

    @Test
    public void deviceMovesToThePickedRoom() throws Exception {
        SettingOptionActivity a = SettingRows.open("D80", R.id.setting_room, SettingOptionActivity.class);
        // The label is built with FloorRoomNameParse from room R...01, so it matches the text the
        // picker shows for that room.
        SettingRows.tap(a, FloorRoomNameParse.parseRoomName(a, RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001")));
        SettingRows.save(a);
        reloadDevices();
        assertEquals("R000000000000000000000001", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D80").getRoomNo());
    }

    @Test
    public void modeChoiceReversesTheSensor() throws Exception {
        ChoiseModeActivity a = SettingRows.open("D84", R.id.setting_mode_choice, ChoiseModeActivity.class);
        // Choosing the always-closed mode is expected to set the device's isReversal flag.
        a.findViewById(R.id.it_mode_close).performClick();
        SettingRows.save(a);
        reloadDevices();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D84").getIsReversal());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mode_always_close),
                SettingRows.value(SettingRows.settings("D84"), R.id.setting_mode_choice));
    }

    @Test
    public void energyButtonShownOnTheHomePageIsKeptForTheHouse() throws Exception {
        ButtonSettingActivity a = SettingRows.open("D80", R.id.setting_home_page_showing, ButtonSettingActivity.class);
        // The show/hide control may sit deep in the item layout, so switchOf searches for it.
        CompoundButton show = switchOf(a.findViewById(R.id.item_show_button_info));
        show.performClick();
        SettingRows.save(a);
        // DeviceScreens.login is called again before the house setting is read, so the check uses
        // that setting as it stands after that call.
        DeviceScreens.login();
        assertTrue(HomeTaskHandler.getInstance().getCurHouseSetting(RuntimeEnvironment.getApplication()).isEnergyButtonShow());
    }

    /**
     * Depth-first search for the first CompoundButton. Children that are neither a CompoundButton
     * nor a ViewGroup are skipped, and null is returned when none is found. A view passed in
     * directly that is neither throws ClassCastException.
     */
    private static CompoundButton switchOf(android.view.View v) {
        if (v instanceof CompoundButton) return (CompoundButton) v;
        android.view.ViewGroup g = (android.view.ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof CompoundButton || g.getChildAt(i) instanceof android.view.ViewGroup) {
                CompoundButton c = switchOf(g.getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    public void aDeviceHiddenInItsSettingsComesBackHidden() throws Exception {
        DeviceSettingActivity s = SettingRows.settings("D1");
        // Tapping the switch inside the hide row sends the hide setting for D1.
        CompoundButton hide = switchIn(s.findViewById(R.id.device_hide));
        hide.performClick();
        DeviceScreens.await(() -> "11111".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getHidden())); // the stand-in's answer
        SettingRows.settings("D1"); // the settings fetched again from the stand-in
        // The hidden setting is read from the device-setting table that the new settings screen
        // filled.
        assertEquals("11111", DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo("D1").getHiddenSetting());
    }

    /**
     * The same search as switchOf, except that a leaf view that is not a CompoundButton returns
     * null instead of failing the cast.
     */
    private static CompoundButton switchIn(android.view.View v) {
        if (v instanceof CompoundButton) return (CompoundButton) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            CompoundButton b = switchIn(((android.view.ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }
}
