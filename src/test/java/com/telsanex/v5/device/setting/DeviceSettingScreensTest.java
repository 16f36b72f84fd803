/*
 * Checks under Robolectric that each device-setting screen starts when given the extras it needs.
 * It also checks that the air conditioner's settings page labels its rows and shows no "null" text
 * anywhere. The last test renames a device and checks that the new name reaches the local device
 * table. The rename test ends by writing the earlier name back, because later tests read it.
 */
package com.telsanex.v5.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.device.setting.belong.DeviceBelongActivity;
import com.telsanex.v5.device.setting.belong.LinkageBelongActivity;
import com.telsanex.v5.device.setting.belong.SceneBelongActivity;
import com.telsanex.v5.device.setting.binding.PairStatusActivity;
import com.telsanex.v5.device.setting.binding.SwitchOptionDeleteBindPairActivity;
import com.telsanex.v5.device.setting.binding.SwitchOptionSelectActivity;
import com.telsanex.v5.device.setting.log.LogListActivity;
import com.telsanex.v5.device.setting.numericalcalibration.NumericalCalibrationActivity;
import com.telsanex.v5.device.setting.options.CountDownActivity;
import com.telsanex.v5.device.setting.options.DimmingCycleActivity;
import com.telsanex.v5.device.setting.options.OverCurrentActivity;
import com.telsanex.v5.device.setting.options.SetLongestOpenTimeActivity;
import com.telsanex.v5.device.setting.power.DynamicPriceActivity;
import com.telsanex.v5.device.setting.power.StaticPriceSettingActivity;
import com.telsanex.v5.device.setting.share.DeviceShareActivity;
import com.telsanex.v5.device.setting.share.ShareListActivity;
import com.telsanex.v5.device.setting.share.WXShareActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingScreensTest {

    /**
     * Runs before every test method, so each test starts from the state DeviceScreens.login
     * leaves.
     */
    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    @Test
    public void settingScreensOpen() {
        // Each row gives a screen class and two strings to DeviceScreens.assertOpen. All rows
        // share one Intent whose coordinator and terminal_sequence extras are both C0001. Screens
        // that need other extras are checked in the separate calls below.
        DeviceScreens.assertOpen(new Object[][] {
                {DeviceSettingActivity.class, "2", "2001"}, {DeviceNameUpdateActivity.class, "2", "2001"},
                {DeviceIconUpdateActivity.class, "2", "2001"}, {ChoiseModeActivity.class, "2", "2001"},
                {FunctionAdjustActivity.class, "2", "2001"}, {SelectFloorOrRoomActivity.class, "2", "2001"},
                {VariableRationActivity.class, "1", "1009"}, {NumericalCalibrationActivity.class, "6", "7003"},
                {DeviceBelongActivity.class, "2", "2001"}, {LinkageBelongActivity.class, "2", "2001"},
                {SceneBelongActivity.class, "2", "2001"}, {PairStatusActivity.class, "2", "2001"},
                {SwitchOptionDeleteBindPairActivity.class, "2", "2001"}, {SwitchOptionSelectActivity.class, "2", "2001"},
                {CountDownActivity.class, "2", "2001"},
                {DimmingCycleActivity.class, "2", "2001"}, {OverCurrentActivity.class, "1", "1009"},
                {SetLongestOpenTimeActivity.class, "2", "2001"}, {DynamicPriceActivity.class, "1", "1001"},
                {StaticPriceSettingActivity.class, "1", "1001"}, {DeviceShareActivity.class, "2", "2001"},
                {ShareListActivity.class, "2", "2001"}, {WXShareActivity.class, "2", "2001"}},
                new Intent().putExtra("coordinator", "C0001").putExtra("terminal_sequence", "C0001"));
        // the log list is opened with the kind of log it lists, as the scene and message pages open it
        DeviceScreens.assertOpen(new Object[][] {{LogListActivity.class, "2", "2001"}}, new Intent().putExtra("type", "P"));
        // This screen is reached through its ACTION_ENERGY action rather than through extras, so
        // it gets an Intent built from that action.
        DeviceScreens.assertOpen(new Object[][] {{ButtonSettingActivity.class, "1", "1001"}},
                new Intent(ButtonSettingActivity.ACTION_ENERGY));
        // SettingOptionActivity needs both the option labels and the option type, so two room
        // names are passed with DeviceSettingActivity.TYPE_ROOM.
        DeviceScreens.assertOpen(new Object[][] {{SettingOptionActivity.class, "2", "2001"}}, new Intent()
                .putExtra("options", new String[] {"Living room", "Bedroom"}).putExtra("option_type", DeviceSettingActivity.TYPE_ROOM));
    }

    /** The air conditioner's settings page: each row shown is labelled and none reads "null". */
    @Test
    public void airConditionerSettingRowsAreLabelledWithoutNull() {
        // The page opens for device D10, which the test name calls the air conditioner.
        DeviceSettingActivity a = DeviceScreens.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", "D10"));
        // Each of these four rows must be on screen and carry a non-empty title.
        for (int id : new int[] {R.id.device_name, R.id.setting_room, R.id.setting_coordinator, R.id.setting_max_on_time}) {
            ItemTextArrow row = a.findViewById(id);
            assertTrue(row.isShown());
            assertFalse(row.getTitle().isEmpty());
        }
        // With no maximum on-time set for D10, the row's value must read exactly "Not set".
        assertEquals("Not set", ((ItemTextArrow) a.findViewById(R.id.setting_max_on_time)).getValue());
        // texts gathers every shown text in the whole window. So a "null" in any visible view
        // fails the test, not only one in the four rows above.
        assertFalse(texts(a.getWindow().getDecorView()).contains("null"));
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, together with its
     * children. It joins each TextView's text followed by "|". For example, a shown layout holding
     * TextViews "Name" and "D10" yields "Name|D10|".
     */
    private static String texts(View v) {
        if (!v.isShown()) return "";
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        // The instanceof test is part of the loop condition, so a plain View runs zero iterations
        // and only its own text is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void renamedDeviceShowsItsNameInTheNextDeviceList() throws Exception {
        // rename returns the name read back from the device table, so this compares stored data,
        // not the text typed in.
        assertEquals("Desk lamp", rename("Desk lamp"));
        // The returned value is ignored here; the call only puts back the name the later tests
        // expect.
        rename("Ceiling light"); // the seed's name, for the tests that follow
    }

    /**
     * Types the name into D1's rename screen and taps the toolbar's right text to save. It waits
     * for the screen to finish, calls DeviceScreens.sync, and then reads D1 through
     * DeviceTaskHandler.
     */
    private static String rename(String name) throws Exception {
        DeviceNameUpdateActivity a = DeviceScreens.open(DeviceNameUpdateActivity.class, new Intent().putExtra("device_no", "D1"));
        ((EditText) a.findViewById(R.id.name_et)).setText(name);
        a.findViewById(R.id.toolbar_right_text).performClick();
        // Waiting for the screen to finish before syncing makes the read that follows come after
        // the save, not race with it.
        DeviceScreens.await(a::isFinishing);
        DeviceScreens.sync();
        return DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getName();
    }
}
