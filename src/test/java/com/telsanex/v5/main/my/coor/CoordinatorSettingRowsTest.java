/*
 * Robolectric tests that open a gateway's settings page, follow one row to its screen, change or
 * read a value, and check that it persists by reopening the screen or reading local storage. Setup
 * logs in and opens the gateway list, then waits until AsyncDBManager reports that no sync is
 * running. fromSettings waits until the gateway's setting is stored locally before it clicks a
 * row. rows keeps laying a list out until it has enough children, because the rows appear only
 * after the data loads.
 */
package com.telsanex.v5.main.my.coor;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.websocket.WsManager;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.service.WebSocketService;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import com.telsanex.v5.widget.ItemTextArrow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A gateway's settings rows, each opened from its settings page: devices' use switches, firmware upgrade, maker,
 * site description and a voice box's control area, written to the stand-in and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorSettingRowsTest {

    @Before
    public void logIn() throws Exception {
        Screens.login();
        open(CoorManagerActivity.class); // the app's first screen syncs the house again (clearing gateway settings)
        // Tests begin only once that sync is over, so it cannot wipe settings they read later.
        assertTrue(until(() -> !AsyncDBManager.isSync()));
    }

    @Test
    public void deviceSwitchedOffIsKeptAtTheCloudAndShownOffNextTime() throws Exception {
        Activity page = fromSettings("C0001", R.id.setting_equip_shutdown);
        RecyclerView rows = rows(page, R.id.rv_device_list, 2);
        // The name is kept so the check after reopening can confirm it is the same device in the
        // same position.
        String first = text(rows.getChildAt(1), R.id.tv_device_name);
        CheckedTextView use = rows.getChildAt(1).findViewById(R.id.tv_item_device);
        assertTrue(use.isChecked());
        use.performClick();
        // Lets the switch change settle before saving.
        Screens.idle();
        page.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(page::isFinishing));

        RecyclerView again = rows(fromSettings("C0001", R.id.setting_equip_shutdown), R.id.rv_device_list, 2);
        assertEquals(first, text(again.getChildAt(1), R.id.tv_device_name));
        assertFalse(((CheckedTextView) again.getChildAt(1).findViewById(R.id.tv_item_device)).isChecked());
        // Only the switched device changed; the row after it is still on.
        assertTrue(((CheckedTextView) again.getChildAt(2).findViewById(R.id.tv_item_device)).isChecked());
    }

    @Test
    public void firmwareCheckShowsTheNewVersionAndAnUpgradeEndsWithTheCloudsResult() throws Exception {
        // Starts the service with flags 0 and start id 1, then waits until the socket is connected
        // before the firmware page opens.
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1); // the cloud's pushes
        assertTrue(until(() -> WsManager.getInstance().getWSconnected()));
        Activity page = fromSettings("TNX0000000130", R.id.setting_firmware_update);
        // Waits for the check to report 1.2, and only then compares the current version and
        // release note.
        assertTrue(until(() -> "1.2".equals(text(page, R.id.tv_new_version_value))));
        assertEquals("1.0", text(page, R.id.tv_current_version_value));
        assertEquals("Faster pairing", text(page, R.id.tv_update_message));

        page.findViewById(R.id.btn_update).performClick();
        // Waiting for a dialog that contains the firmware text view skips any newer dialog that
        // lacks it.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_update) != null));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.update_success), ((TextView) done.findViewById(R.id.tv_firmware_update)).getText().toString());
        done.findViewById(R.id.btn_ok).performClick(); // checks again: now the latest version
        // After the recheck, the up-to-date text ends with a line break followed by the new
        // version.
        assertTrue(until(() -> text(page, R.id.tv_lasted_version).endsWith("\n1.2")));

        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "TNX0000000130");
        // The settings row also shows the upgraded version once it reloads.
        assertTrue(until(() -> "1.2".equals(((ItemTextArrow) setting.findViewById(R.id.setting_firmware_update)).getValue())));
    }

    @Test
    public void makerIsShownAndKeptForTheGateway() throws Exception {
        Activity page = fromSettings("TNX0000000132", R.id.setting_manufacturer);
        assertTrue(until(() -> "Northfield Electric".equals(text(page, R.id.tv_company))));
        assertEquals("Zigbee gateway", text(page, R.id.tv_product_name));
        assertTrue(text(page, R.id.tv_product_id).endsWith("TNX0000000132"));
        // The maker is stored in the phone's database as well as shown on screen.
        assertEquals("Northfield Electric", CoordinatorTaskHandler.getInstance().getManufacturerFromDBByTerminal("TNX0000000132").getName());
    }

    @Test
    public void siteDescriptionIsKeptAtTheCloudAndShownNextTime() throws Exception {
        Activity page = fromSettings("C0001", R.id.setting_dimming_position);
        ((EditText) page.findViewById(R.id.et_position)).setText("Hall cabinet, top shelf");
        // Saving finishes the page; reopening it below must load the text again.
        page.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(page::isFinishing));

        Activity again = fromSettings("C0001", R.id.setting_dimming_position);
        assertTrue(until(() -> "Hall cabinet, top shelf".equals(text(again, R.id.et_position))));
    }

    @Test
    public void chosenControlAreaIsSavedAndReadBack() throws Exception {
        Activity page = fromSettings("TNX0000000131", R.id.setting_control_area);
        RecyclerView rows = rows(page, R.id.rv_control_area_list, 3);
        int living = -1;
        // Keeps the last row whose label ends with "Living room", and stays -1 if there is none.
        for (int i = 0; i < rows.getChildCount(); i++) if (text(rows.getChildAt(i), R.id.left_text).endsWith("Living room")) living = i;
        rows.getChildAt(living).performClick();
        page.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(page::isFinishing));

        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "TNX0000000131");
        ItemTextArrow area = setting.findViewById(R.id.setting_control_area);
        assertTrue(until(() -> area.getValue().endsWith("Living room")));
        area.performClick();
        Activity again = next(setting);
        // The adapter's selected position must equal the row index picked earlier, so the saved
        // area is restored to the same place in the list.
        assertEquals(living, ((com.telsanex.v5.device.adapter.OptionAdapter) ((RecyclerView) again.findViewById(R.id.rv_control_area_list)).getAdapter()).getSelectedP());
    }

    /** The gateway's settings page (its setting read from the cloud), then the screen its row starts. */
    private static <T extends Activity> T fromSettings(String terminal, int row) throws Exception {
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", terminal);
        // Waiting for the stored setting first means the row's screen opens with data to show.
        assertTrue(until(() -> CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(terminal) != null));
        setting.findViewById(row).performClick();
        return next(setting);
    }

    /** The list laid out on a phone-sized screen, once it shows at least n rows. */
    private static RecyclerView rows(Activity page, int id, int n) throws InterruptedException {
        RecyclerView list = page.findViewById(id);
        assertTrue(until(() -> {
            // Measured and laid out again on every check, so rows that arrive late are still
            // counted.
            list.measure(1080 | 1 << 30, 1920 | 1 << 30); // EXACTLY
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() >= n;
        }));
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
