/*
 * Checks under Robolectric that the gateway pages open with the extras their callers pass, and
 * that a rename or a stored setting comes back out through the screens. Each test first logs the
 * seed account in and syncs house H1, so the database holds gateways such as C0001 and
 * TNX0000000130 before any page opens. Pages are built through Screens.open, which runs setup and
 * then idles the main looper. Checks that wait on the cloud poll with Screens.until, and shown
 * text is read with Screens.texts, which skips any view that is not VISIBLE along with everything
 * inside it.
 */
package com.telsanex.v5.main.my.coor;

import static com.telsanex.v5.main.my.Screens.intent;
import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.openAll;
import static com.telsanex.v5.main.my.Screens.texts;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.indicator.IndicatorColorModeActivity;
import com.telsanex.v5.main.my.coor.indicator.IndicatorColorSelectorActivity;
import com.telsanex.v5.main.my.coor.indicator.IndicatorColorSettingActivity;
import com.telsanex.v5.main.my.coor.indicator.IndicatorNightDisplayActivity;
import com.telsanex.v5.main.my.coor.indicator.IndicatorSolutionActivity;
import com.telsanex.v5.main.my.coor.indicator.IndicatorSolutionFeedbackActivity;
import com.telsanex.v5.main.my.coor.k8.K8ConditionerActivity;
import com.telsanex.v5.main.my.coor.k8.K8ShowParamsActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternEditActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternMoreSettingActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternSettingActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternSyncActivity;
import com.telsanex.v5.main.my.coor.localPattern.SelectLocalPatternIconActivity;
import com.telsanex.v5.main.my.coor.mb.MBBindingActivity;
import com.telsanex.v5.main.my.coor.ys.FormatSDCardActivity;
import com.telsanex.v5.main.my.coor.ys.YSRemindValueActivity;
import com.telsanex.v5.main.my.coor.ys.YSVoiceTypeActivity;
import com.telsanex.v5.widget.ItemTextArrow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coordinator (gateway) pages: list, settings, indicator, K8/MB, local patterns and YS camera pages. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorPagesTest {

    /**
     * Runs before each test, so every test starts with the seed account logged in and house H1
     * synced into the database.
     */
    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    @Test
    public void coordinatorPagesOpen() throws Exception {
        // Extra keys shared by the intents below; every page is given gateway C0001.
        String c = "coordinator", t = "terminal_sequence";
        // There is no assertion: the test passes when every page gets through setup and the short
        // idle without throwing. A bare class is opened with an intent that has no extras.
        openAll(CoorManagerActivity.class, CoordinatorAddActivity.class, intent(CoordinatorSettingActivity.class, c, "C0001"),
                intent(CoordinatorDataSyncActivity.class, c, "C0001", "coordinator_sequence", "C0001"),
                intent(DataSyncActivity.class, c, "C0001", "coordinator_sequence", "C0001", "sync_state", "1"),
                intent(CoordinatorDeviceActivity.class, c, "C0001", "belong_coordinator", true),
                intent(CoordinatorDeviceShutDownEnableActivity.class, t, "C0001"),
                intent(CoordinatorFirmwareUpdateActivity.class, t, "C0001"),
                intent(CoordinatorLocalPatternActivity.class, "local_pattern_belong_coord_sequence", "C0001"),
                intent(CoordinatorManufacturerActivity.class, t, "C0001"), intent(CoordinatorPositionActivity.class, t, "C0001"),
                intent(SettingControlAreaActivity.class, t, "C0001"), intent(MasterReplaceCoordinatorActivity.class, c, "C0001"),
                intent(SlaveReplaceCoordinatorActivity.class, c, "C0001"));
    }

    @Test
    public void indicatorK8MbPagesOpen() throws Exception {
        String c = "coordinator", t = "terminal_sequence";
        openAll(IndicatorColorModeActivity.class, intent(IndicatorColorSelectorActivity.class, c, "C0001"),
                intent(IndicatorColorSettingActivity.class, c, "C0001"), IndicatorNightDisplayActivity.class,
                intent(IndicatorSolutionActivity.class, c, "C0001"), intent(IndicatorSolutionFeedbackActivity.class, c, "C0001"));
        // The unquoted 1 is an Integer, so Screens.intent stores an int extra for
        // mb_panel_route_num, while type and resTypeCode go in as String extras; the type of each
        // value decides which putExtra is called.
        openAll(intent(K8ConditionerActivity.class, t, "C0001", "type", "1", "resTypeCode", "10004", "mb_panel_route_num", 1),
                intent(K8ShowParamsActivity.class, t, "C0001"),
                intent(MBBindingActivity.class, t, "C0001", "type", "1", "resTypeCode", "10004", "mb_panel_type_name", "MB"));
    }

    @Test
    public void localPatternAndYsPagesOpen() throws Exception {
        String p = "pattern_no", c = "coordinator";
        // Opened first so that the seed's local pattern LP1, which the pages below look up by
        // pattern_no, is already in the database.
        open(CoordinatorLocalPatternActivity.class, "local_pattern_belong_coord_sequence", "C0001"); // loads LP1
        openAll(intent(LocalPatternEditActivity.class, p, "LP1"), intent(LocalPatternMoreSettingActivity.class, p, "LP1"),
                intent(LocalPatternSettingActivity.class, p, "LP1"), intent(LocalPatternSyncActivity.class, p, "LP1"),
                intent(SelectLocalPatternIconActivity.class, p, "LP1"));
        openAll(intent(FormatSDCardActivity.class, "deviceSerial", "C0001", "sdName", "SD"),
                intent(YSRemindValueActivity.class, c, "C0001", "remindValue", "1"),
                intent(YSVoiceTypeActivity.class, c, "C0001", "voiceType", "1"));
    }

    @Test
    public void localPatternListShowsWhenItsReplyCameAfterTheUserLeft() throws Exception {
        // Reflection reaches the server's private api field only to take that object's monitor
        // below.
        java.lang.reflect.Field api = cloudstub.CloudServer.class.getDeclaredField("api");
        api.setAccessible(true);
        // A controller is kept, not an activity from Screens.open, so the test can drive the
        // lifecycle itself after setup.
        org.robolectric.android.controller.ActivityController<CoordinatorLocalPatternActivity> screen;
        // CloudSupport.start() returns the running server. The test relies on the reply to the
        // request sent during setup waiting for this monitor, so the reply can land only after the
        // activity has been stopped.
        synchronized (api.get(testsupport.CloudSupport.start())) { // the cloud answers once the user has left
            screen = org.robolectric.Robolectric.buildActivity(CoordinatorLocalPatternActivity.class,
                    intent(CoordinatorLocalPatternActivity.class, "local_pattern_belong_coord_sequence", "C0001")).setup();
            // Pause, saveInstanceState and stop without destroy leave the activity alive with its
            // state saved, the state in which a plain fragment commit throws in the support
            // library.
            screen.pause().saveInstanceState(new android.os.Bundle()).stop(); // home
        }
        // The monitor is released by now, so the held reply arrives; the list fragment must still
        // be added to scene_list_frame within the polling rounds of until.
        assertTrue(until(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.scene_list_frame) != null));
    }

    @Test
    public void listShowsTheGatewayAndARenameChangesTheNextList() throws Exception {
        assertTrue(texts(open(CoorManagerActivity.class)).contains("Gateway"));

        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "C0001");
        // Clicking the name row starts the rename page, which next then opens from the recorded
        // intent.
        setting.findViewById(R.id.setting_coordinator_name).performClick();
        Activity rename = next(setting);
        ((EditText) rename.findViewById(R.id.name_et)).setText("Hall gateway");
        // The toolbar's right text saves the new name; the wait below gives the save time to go
        // through before the sync.
        rename.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(rename::isFinishing));

        // sync refills house H1 in the database and waits until its listener reports
        // AsyncDBManager.getTypeCount results, so the list below shows what the server kept, not
        // only a local edit.
        Screens.sync(); // the next list is read back from the cloud
        assertTrue(texts(open(CoorManagerActivity.class)).contains("Hall gateway"));
    }

    @Test
    public void theGatewaysSettingsShowItsFirmwareVersionAndDevicesInUse() throws Exception {
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "C0001");
        // The version is filled into the row only after the server answers, so it is polled rather
        // than read at once.
        assertTrue(until(() -> "1.0".equals(((ItemTextArrow) setting.findViewById(R.id.setting_firmware_update)).getValue())));
        // Read once, after the wait above has let the page take the server's answers.
        assertTrue(texts(setting).contains("34/34")); // its devices in use / all of them
    }

    @Test
    public void aGatewayRenamedTwiceShowsItsLastNameInItsSettings() throws Exception {
        // A fresh settings page is opened for each name, so the second rename starts from what the
        // page loads, not from the first page's fields.
        for (String name : new String[]{"Den gateway", "Office gateway"}) {
            Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "TNX0000000130");
            setting.findViewById(R.id.setting_coordinator_name).performClick();
            Activity rename = next(setting);
            ((EditText) rename.findViewById(R.id.name_et)).setText(name);
            rename.findViewById(R.id.toolbar_right_text).performClick();
            assertTrue(until(rename::isFinishing));
        }
        // the settings read back from the cloud carry the name written last
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "TNX0000000130");
        // Polled, because the name arrives with the settings the page reads from the server.
        assertTrue(until(() -> texts(setting).contains("Office gateway")));
        // its rows show their titles; a group its model does not use stays hidden
        assertTrue(texts(setting).containsAll(java.util.Arrays.asList(setting.getString(R.string.coordinator_name),
                setting.getString(R.string.firmware_update), setting.getString(R.string.delete))));
        // texts skips a view that is not VISIBLE together with all its children, so a hidden
        // network group leaves its title out of the list.
        assertTrue(!texts(setting).contains(setting.getString(R.string.coor_setting_network)));
    }

    @Test
    public void theControlAreaOpensWhenItsRoomIsGone() throws Exception {
        TbCoordSetting set = new TbCoordSetting(); // as the gateway's settings page kept it
        set.setTerminalSequence("C0001");
        set.setXbalType("1");
        set.setXbalTypeNo("R000000000000000000000099"); // a room deleted since
        // Stores the hand-built record for C0001 as the settings page would; its room number
        // matches none of the synced rooms.
        CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(set);
        // With no matching room, the page must still open and show the Whole house entry.
        assertTrue(texts(open(SettingControlAreaActivity.class, "terminal_sequence", "C0001")).contains("Whole house"));
    }
}
