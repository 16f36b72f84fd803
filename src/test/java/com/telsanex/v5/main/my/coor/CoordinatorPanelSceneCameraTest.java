/*
 * Works a gateway's panels, local scenes and camera through their pages, then checks each change
 * in the app database through the task handlers and at the cloud server that
 * testsupport.CloudSupport starts, through the app's own requests, whose text is searched for
 * quoted key and value pairs. Each test starts logged in with house H1 synced; checks that need a
 * reply poll with Screens.until, since replies arrive on other threads. Lists are measured and
 * laid out by hand so their rows exist to be found by text or id. Most tests open a page again
 * after a write, so what is checked was read back.
 */
package com.telsanex.v5.main.my.coor;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.binding.PairStatusActivity;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.k8.K8ConditionerActivity;
import com.telsanex.v5.main.my.coor.k8.K8ShowParamsActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternSettingActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternSyncActivity;
import com.telsanex.v5.main.my.coor.mb.MBBindingActivity;
import com.telsanex.v5.main.my.coor.ys.DetectionReminderActivity;
import com.telsanex.v5.main.my.coor.ys.EquipmentVideoSettingActivity;
import com.telsanex.v5.main.my.coor.ys.YSEquipmentControlActivity;
import com.telsanex.v5.main.my.coor.ys.YSVoiceTypeActivity;
import com.telsanex.v5.widget.ItemTextArrow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of a gateway's panels, local scenes and camera settings, each written to the stand-in and read back. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorPanelSceneCameraTest {
    /**
     * Terminal sequence of the seed gateway that both K8 tests work on.
     */
    private static final String K8 = "TNX0000000150";

    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    /** A terminal's setting at the stand-in, read through the app's own request. */
    private static String atCloud(Activity a, String terminal) throws InterruptedException {
        // A one-slot array lets the anonymous observer hand its result out; null means no answer
        // yet.
        String[] out = {null};
        CoordinatorRequestUtils.getTerminalSetting(a, "H1", terminal, new MyObserver(a, false) {
            @Override
            public void onSuccess(THResult r) {
                // The setting object's toString is the text callers search for pairs such as
                // "boundType":"5", so their checks depend on it printing those pairs in that form.
                out[0] = r.getBody().get("setting").toString();
            }

            @Override
            public void onFail(Throwable e, String code) {
                // A failure stores its code, which also ends the wait; the caller's contains check
                // then fails against the code instead of polling on.
                out[0] = code;
            }

            @Override
            public void onFinish() {
            }
        });
        // The result of until is not checked: when no answer came within its rounds, null is
        // returned to the caller.
        until(() -> out[0] != null);
        return out[0];
    }

    private static String value(Activity a, int item) {
        // Reads the value of an ItemTextArrow row by view id; tests compare it with string
        // resources or seed names.
        return ((ItemTextArrow) a.findViewById(item)).getValue();
    }

    /**
     * The list is measured and laid out at an exact 1080 by 1920, so the RecyclerView creates and
     * binds the rows that fit that height and getChildAt can return them; rows past that height
     * are not children at all.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Whether the view or one inside it shows the text. */
    private static boolean shows(View v, String text) {
        // Depth-first search that needs the whole text to match exactly, not a substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The row of a laid-out list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows that are already child views are searched, so the list must be laid out first;
        // a missing row fails the test with the text it looked for.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    /** Picks the device named in a device grid (K8ConditionerActivity), as the screen lays the grid out, and saves. */
    private static void pick(Activity select, String name) throws InterruptedException {
        // The grid is searched as the screen itself laid it out, not through laidOut, and the
        // click goes to the row's device_item view.
        row(select.findViewById(R.id.rv_select_list), name).findViewById(R.id.device_item).performClick();
        Screens.idle(); // the rows bound again take the check
        // The toolbar's right text saves the pick, after the idle above has let the rows show it.
        select.findViewById(R.id.toolbar_right_text).performClick();
    }

    @Test
    public void k8PanelDisplayAndConditionerAreBoundAtTheCloudAndShownAgain() throws Exception {
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", K8);
        String temperature = setting.getString(R.string.temperature_title);
        // Polled until the display row shows the temperature title, which means the page has read
        // the panel's bindings.
        assertTrue(until(() -> temperature.equals(value(setting, R.id.setting_show)))); // the panel's binding at the stand-in
        setting.findViewById(R.id.setting_show).performClick();
        K8ShowParamsActivity params = next(setting);
        // Starting state from the seed: temperature shown, time not.
        assertTrue(((Switch) params.findViewById(R.id.sw_temperature)).isChecked());
        Switch time = params.findViewById(R.id.sw_time);
        assertFalse(time.isChecked());
        time.performClick(); // shows the time too
        // Each poll asks the server again; atCloud runs its own wait inside this one, and its
        // checked InterruptedException is wrapped because a BooleanSupplier cannot throw it.
        assertTrue(until(() -> {
            try {
                return atCloud(params, K8).contains("\"boundType\":\"5\"");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }));

        // A new settings page reads the bindings again; contains is used because the value now
        // also holds the time.
        Activity again = open(CoordinatorSettingActivity.class, "coordinator", K8);
        assertTrue(until(() -> value(again, R.id.setting_show).contains(temperature)));
        again.findViewById(R.id.setting_conditioner).performClick();
        K8ConditionerActivity conditioner = next(again);
        // Picks Bedroom AC in the conditioner grid and saves, which must finish the page.
        pick(conditioner, "Bedroom AC");
        assertTrue(until(conditioner::isFinishing));

        Activity last = open(CoordinatorSettingActivity.class, "coordinator", K8);
        // endsWith, because the value carries text before the device's name.
        assertTrue(until(() -> value(last, R.id.setting_conditioner).endsWith("Bedroom AC")));
        // Both display items are listed, time first, joined by the place_line string.
        assertEquals(last.getString(R.string.time) + last.getString(R.string.place_line) + temperature, value(last, R.id.setting_show));
    }

    @Test
    public void k8PowerRoomPickedOnAFloorOfFewRoomsIsTheRoomBound() throws Exception {
        // A second room on floor 1 is added to the app's room data, so the floor holds more than
        // the Living room and the picked room index has to land on the right room.
        com.telsanex.networkmodule.bean.room.TbRoom study = new com.telsanex.networkmodule.bean.room.TbRoom();
        study.setRoomNo("R000000000000000000000003"); // a second room on floor 1, after the Living room
        study.setName("Study");
        study.setFloorNo("1");
        study.setIsDefault("0");
        study.setOrderNo(3);
        com.telsanex.networkmodule.network.task.RoomTaskHandler.getInstance().put(org.robolectric.RuntimeEnvironment.getApplication(), study);
        K8ShowParamsActivity params = open(K8ShowParamsActivity.class, "terminal_sequence", K8);
        params.findViewById(R.id.sw_power).performClick(); // power shown, for the whole house
        // isShown also needs every ancestor to be visible, so this holds only once the power
        // switch has revealed the room row.
        assertTrue(until(() -> params.findViewById(R.id.ita_power_select_room).isShown()));
        params.findViewById(R.id.ita_power_select_room).performClick();
        Screens.idle();
        // The room picker is the dialog fragment the page adds under the tag lpd1; np1 holds
        // floors and np2 the rooms of the chosen floor.
        com.telsanex.basemodule.dialog.PickerDialog picker = (com.telsanex.basemodule.dialog.PickerDialog)
                params.getSupportFragmentManager().findFragmentByTag("lpd1");
        // The change listeners are called directly with old value 0 and new value 1, since nothing
        // scrolls the pickers here.
        shadowOf(picker.np1).getOnValueChangeListener().onValueChange(picker.np1, 0, 1); // floor 1: all, Living room, Study
        shadowOf(picker.np2).getOnValueChangeListener().onValueChange(picker.np2, 0, 1); // Living room
        // OK sends the pick; the check below expects the Living room's number as the bound value,
        // not the Study's.
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(until(() -> {
            try {
                return atCloud(params, K8).contains("\"boundTypeValue\":\"R000000000000000000000001\"");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** Opens what the screen started, once it has started it. */
    private static <T extends Activity> T started(Activity from) throws Exception {
        // peekNextStartedActivity looks without taking the intent; next then takes it and opens
        // the page.
        assertTrue(until(() -> shadowOf(from).peekNextStartedActivity() != null));
        return next(from);
    }

    /** The MB panel's conditioner route 1 after MBBindingActivity is back on top (the app resumes it with CLEAR_TOP). */
    private static String route1(ActivityController<MBBindingActivity> mb, PairStatusActivity status, int said) throws Exception {
        // The status page must show the expected result text before trying again.
        assertEquals(status.getString(said), ((TextView) status.findViewById(R.id.pair_status_tv)).getText().toString());
        // Try again is pressed as the user does; Robolectric only records started intents and
        // brings no existing activity back, so the pause and resume below do that part.
        status.findViewById(R.id.device_option_try_again).performClick();
        // The value before the resume is kept so the wait can tell when the page has read new
        // bindings.
        String before = route1(mb);
        mb.pause().resume(); // reads the panel's bindings again
        assertTrue(until(() -> !before.equals(route1(mb))));
        return route1(mb);
    }

    private static String route1(ActivityController<MBBindingActivity> mb) {
        // Route 1 is the first row of the laid-out route list.
        return ((ItemTextArrow) laidOut(mb.get(), R.id.rv_mb).getChildAt(0).findViewById(R.id.ita_mb_device)).getValue();
    }

    @Test
    public void mbPanelRouteBoundToAConditionerIsListedUntilUnbound() throws Exception {
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "TNX0000000151");
        // Polled until the fresh air row shows 0/1, taken as the sign that the page has read this
        // gateway's settings.
        assertTrue(until(() -> "0/1".equals(value(setting, R.id.setting_fresh_air))));
        setting.findViewById(R.id.setting_conditioner).performClick();
        // Built from the started intent through a controller, instead of Screens.open, so route1
        // can pause and resume this same activity later.
        ActivityController<MBBindingActivity> mb = Robolectric.buildActivity(MBBindingActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        View route = laidOut(mb.get(), R.id.rv_mb).getChildAt(0);
        // Before any binding, route 1 shows the no_bind text.
        assertEquals(mb.get().getString(R.string.no_bind), ((ItemTextArrow) route.findViewById(R.id.ita_mb_device)).getValue());
        route.findViewById(R.id.ita_mb_device).performClick();
        K8ConditionerActivity conditioner = started(mb.get());
        pick(conditioner, "Bedroom AC");
        // started is called twice because two pages are started in turn before the status page.
        PairStatusActivity bound = started(started(conditioner)); // SwitchOptionPairActivity binds at the stand-in
        // The leading space matters: the value is a prefix, a space and the device name.
        assertTrue(route1(mb, bound, R.string.bind_success).endsWith(" Bedroom AC"));

        // The latest dialog is remembered so the wait below can tell the confirm dialog from any
        // shown before.
        Dialog shown = ShadowDialog.getLatestDialog();
        laidOut(mb.get(), R.id.rv_mb).getChildAt(0).findViewById(R.id.clear_mb_image).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != shown));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts two pages in turn, as binding did, before the status page.
        PairStatusActivity unbound = started(started(mb.get())); // SwitchOptionDeleteBindPairActivity
        // After unbinding, route 1 is back to the no_bind text.
        assertEquals(mb.get().getString(R.string.no_bind), route1(mb, unbound, R.string.unbind_success));
    }

    @Test
    public void mbPanelBindingWithoutARouteLeavesTheRoutesListed() throws Exception {
        // Two bindings are handed to the page through its intent: one for route 1 and one with no
        // route number.
        com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding route1 = new com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding();
        route1.setBoundType("0");
        route1.setPanelRouteNum("1");
        route1.setBoundTypeNo("C0001"); // Bedroom AC
        route1.setBoundTypeValue("1");
        com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding shown = new com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding();
        shown.setBoundType("4"); // the panel's display shows the temperature: no route
        android.content.Intent in = Screens.intent(MBBindingActivity.class, "terminal_sequence", "TNX0000000151", "type", "0", "mb_panel_type_name", "MB");
        // Screens.intent puts only single values, so the list goes in through
        // putParcelableArrayListExtra under the key SwitchPanelBinding.
        in.putParcelableArrayListExtra("SwitchPanelBinding", new java.util.ArrayList<>(java.util.Arrays.asList(route1, shown)));
        MBBindingActivity mb = Screens.open(in);
        // Route 1 must still show Bedroom AC: the entry with no route number must neither take the
        // first row nor clear it.
        assertTrue(((ItemTextArrow) laidOut(mb, R.id.rv_mb).getChildAt(0).findViewById(R.id.ita_mb_device)).getValue().endsWith(" Bedroom AC"));
    }

    @Test
    public void mbPanelTypePickedIsTakenAtTheCloud() throws Exception {
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "TNX0000000151");
        // Reflection reads the page's private field for brands and protocols, which stays null
        // until the server's answer is stored.
        java.lang.reflect.Field brands = CoordinatorSettingActivity.class.getDeclaredField("xBrandsNameAndxProtocolHM");
        brands.setAccessible(true);
        // Polled so the picker below opens only once the page holds the data it shows.
        assertTrue(until(() -> {
            try {
                return brands.get(setting) != null; // the page's copy of the cloud's answer
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
        setting.findViewById(R.id.setting_type_switch).performClick(); // the brands and protocols the cloud holds for the panel
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) setting).getSupportFragmentManager();
        // Supplies the dialog of the first PickerDialog fragment on the page, or null while none
        // is added.
        java.util.function.Supplier<android.app.Dialog> picker = () -> fragments.getFragments().stream()
                .filter(f -> f instanceof com.telsanex.basemodule.dialog.PickerDialog).findFirst()
                .map(f -> ((com.telsanex.basemodule.dialog.PickerDialog) f).getDialog()).orElse(null);
        // The picker is added after the click, so it is polled for too.
        assertTrue(until(() -> picker.get() != null));
        picker.get().findViewById(R.id.tv_ok).performClick(); // the first: DJ, central air conditioner
        // the page asks the cloud for the panel's type until it holds the one picked
        assertTrue(until(() -> "DJ-Central air conditioner".equals(
                CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq("TNX0000000151").getTypeSelectName())));
        // Checked once, after the database already holds the picked name, to show the server kept
        // it as well.
        assertTrue(atCloud(setting, "TNX0000000151").contains("\"typeSelectName\":\"DJ-Central air conditioner\""));
    }

    /** The view with the id in a laid-out list's rows. */
    private static View find(RecyclerView list, int id) {
        // Returns the first row holding a view with the id; rows the layout did not create are not
        // searched.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i).findViewById(id);
        throw new AssertionError("no row holds the view");
    }

    @Test
    public void localSceneIconAndSwitchCountAreReadBackAndTheSceneListed() throws Exception {
        String c = "local_pattern_belong_coord_sequence";
        open(CoordinatorLocalPatternActivity.class, c, "C0001");
        Screens.idle(); // the login's scene sync clears the stored local scenes: list them again after it
        open(CoordinatorLocalPatternActivity.class, c, "C0001");
        // Polled until LP1 is back in the database, since the settings page below looks it up by
        // pattern number.
        assertTrue(until(() -> PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo("LP1") != null));
        Activity settings = open(LocalPatternSettingActivity.class, "pattern_no", "LP1"); // as the list's row opens it
        // The icon row is found by view id in the laid-out settings list; clicking it starts the
        // icon page.
        find(laidOut(settings, R.id.rv_pattern_setting), R.id.it_pattern_icon).performClick();
        Activity icons = started(settings);
        laidOut(icons, R.id.rv_icon).getChildAt(4).performClick(); // icon 005
        Screens.idle();
        // Saves the picked icon; the page must then finish.
        icons.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(icons::isFinishing));

        Activity again = open(LocalPatternSettingActivity.class, "pattern_no", "LP1");
        find(laidOut(again, R.id.rv_pattern_setting), R.id.it_pattern_more).performClick();
        Activity more = started(again);
        // The expected text is the number string resource formatted with 1.
        String one = String.format(more.getString(R.string.number), "1"); // the seed's wall switch S9500 runs the scene
        assertTrue(until(() -> one.equals(value(more, R.id.it_local_pattern_switch_bind))));

        CoordinatorLocalPatternActivity list = open(CoordinatorLocalPatternActivity.class, c, "C0001");
        // Polled until the list's data is loaded and its first scene carries the icon type 005
        // picked above.
        assertTrue(until(() -> list.getPatternData() != null && "005".equals(list.getPatternData().get(0).getType())));
        // Exactly one local scene is listed for C0001.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_room_scene_list)).getAdapter().getItemCount());
    }

    @Test
    public void aLocalSceneNotYetOnItsGatewayIsSyncedAndThenShownAsLatest() throws Exception {
        Activity sync = open(LocalPatternSyncActivity.class, "pattern_no", "LP1"); // as the local scene's more settings open it
        assertTrue(until(() -> sync.findViewById(R.id.cl_lasted_version).getVisibility() == View.GONE)); // to be synced
        assertEquals(View.VISIBLE, sync.findViewById(R.id.hb_sync_local_pattern).getVisibility());
        // Sends LP1 to its gateway; the page opened again below must show the latest-version block
        // and hide the sync button.
        sync.findViewById(R.id.hb_sync_local_pattern).performClick();
        Screens.idle();
        Activity again = open(LocalPatternSyncActivity.class, "pattern_no", "LP1");
        assertTrue(until(() -> again.findViewById(R.id.cl_lasted_version).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, again.findViewById(R.id.hb_sync_local_pattern).getVisibility());
    }

    /** The camera D28's settings as CoordinatorSettingActivity leaves them in the database. */
    private static void cameraSettings() throws Exception {
        // Opening the camera's settings page is what stores D28's camera settings in the database;
        // the wait makes sure it has.
        open(CoordinatorSettingActivity.class, "coordinator", "D28");
        assertTrue(until(() -> CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28") != null));
    }

    @Test
    public void cameraSensitivityAndAlarmSoundReachTheCloudAndShowAgain() throws Exception {
        cameraSettings();
        Activity reminder = open(DetectionReminderActivity.class, "coordinator", "D28"); // as the camera's setting opens it
        ViewGroup rows = reminder.findViewById(R.id.ll_rows);
        rows.getChildAt(2).performClick(); // sensitivity
        Activity sensitivity = started(reminder);
        SeekBar bar = null;
        ViewGroup slider = sensitivity.findViewById(R.id.sbwt_seek);
        // The SeekBar is looked for among the slider's direct children; the last one found is
        // used.
        for (int i = 0; i < slider.getChildCount(); i++) if (slider.getChildAt(i) instanceof SeekBar) bar = (SeekBar) slider.getChildAt(i);
        bar.setProgress(90);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself, as letting go of the thumb would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar); // let go at high
        assertTrue(until(() -> "6".equals(CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28").getRemindValue())));

        Activity back = open(DetectionReminderActivity.class, "coordinator", "D28");
        ((ViewGroup) back.findViewById(R.id.ll_rows)).getChildAt(3).performClick(); // alarm sound
        Activity voice = started(back);
        // Picks the mute option on the voice page.
        voice.findViewById(R.id.cl_mute).performClick();
        Screens.idle(); // ButterKnife takes the next click once the looper has run
        // tv_ys_voice_mode saves the choice; the page must then finish.
        voice.findViewById(R.id.tv_ys_voice_mode).performClick();
        assertTrue(until(voice::isFinishing));

        // The reminder page from the start of the test is still alive and serves as the request's
        // context.
        String atCloud = atCloud(reminder, "D28");
        // The server's text is the assertion message, so a failure shows what it held.
        assertTrue(atCloud, atCloud.contains("\"remindValue\":\"6\"") && atCloud.contains("\"remindVoiceType\":\"2\""));
        // Opens the camera's settings again so the database is refilled from the server before the
        // pages below read it.
        cameraSettings(); // read back from the cloud
        Activity shown = open(DetectionReminderActivity.class, "coordinator", "D28");
        // Row 2, the sensitivity, must show the high string.
        assertEquals(shown.getString(R.string.high), ((ItemTextArrow) ((ViewGroup) shown.findViewById(R.id.ll_rows)).getChildAt(2)).getValue());
        // The voice page gets the stored remindVoiceType as its voiceType extra, a String; mute
        // must come up checked.
        assertTrue(((CheckBox) open(YSVoiceTypeActivity.class, "coordinator", "D28", "voiceType",
                CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28").getRemindVoiceType()).findViewById(R.id.cb_mute_mode)).isChecked());
    }

    @Test
    public void cameraOfflineNoticeSwitchedOffReachesTheCloud() throws Exception {
        cameraSettings();
        Activity control = open(YSEquipmentControlActivity.class, "coordinator", "D28", "control", "more"); // as the camera's setting opens it
        Switch offline = control.findViewById(R.id.sw_offline_remind);
        // The seed has the offline notice on.
        assertTrue(offline.isChecked());
        offline.performClick();
        assertTrue(until(() -> "0".equals(CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28").getIsOfflineNotify())));
        assertTrue(atCloud(control, "D28").contains("\"isOfflineNotify\":\"0\""));
        // Read back before a new control page opens, whose switch must now be off.
        cameraSettings();
        assertFalse(((Switch) open(YSEquipmentControlActivity.class, "coordinator", "D28", "control", "more").findViewById(R.id.sw_offline_remind)).isChecked());
    }

    @Test
    public void cameraAlarmMessagesAndDetectionSwitchedOffReachTheCloud() throws Exception {
        cameraSettings();
        Activity reminder = open(DetectionReminderActivity.class, "coordinator", "D28");
        ViewGroup rows = reminder.findViewById(R.id.ll_rows);
        // switchIn finds the first Switch in the row, depth first.
        switchIn(rows.getChildAt(1)).performClick(); // alarm messages
        assertTrue(until(() -> "0".equals(CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28").getIsMessageRemind())));
        switchIn(rows.getChildAt(0)).performClick(); // motion detection
        assertTrue(until(() -> "0".equals(CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28").getCheckRemindStatus())));
        // Both values are checked in one answer from the server.
        String atCloud = atCloud(reminder, "D28");
        assertTrue(atCloud, atCloud.contains("\"isMessageRemind\":\"0\"") && atCloud.contains("\"checkRemindStatus\":\"0\""));
    }

    private static Switch switchIn(View v) {
        // Returns the view itself, or the first Switch found depth first inside it, or null when
        // there is none.
        if (v instanceof Switch) return (Switch) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Switch s = switchIn(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    @Test
    public void cameraImageFlipIsSentToTheCamera() throws Exception {
        // The server object is kept so its commands() list can be searched for what the page
        // sends.
        cloudstub.CloudServer cloud = testsupport.CloudSupport.start();
        cameraSettings();
        Activity control = open(YSEquipmentControlActivity.class, "coordinator", "D28", "control", "more");
        control.findViewById(R.id.ita_screen_flip).performClick();
        // The flip click must send exactly the command text D28/mirror/control/2.
        assertTrue(until(() -> cloud.commands().contains("D28/mirror/control/2")));
        // The page also shows the flip toast.
        assertEquals(control.getString(R.string.ys_device_flip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAlarmListIsReadAllAtTheCloud() throws Exception {
        cameraSettings();
        Activity alarms = alarms();
        RecyclerView list = alarms.findViewById(R.id.rv_alarm_info_list);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 2)); // the seed's two alarms of the last week
        // Before anything is marked, the server holds at least one unread alarm.
        assertTrue(alarmsAtCloud(alarms).contains("\"isRead\":\"0\""));
        // Edit mode shows the read button.
        alarms.findViewById(R.id.tv_alarm_edit).performClick();
        Screens.idle();
        alarms.findViewById(R.id.hb_alarm_read).performClick(); // nothing picked: all of them
        String held = alarmsAtCloud(alarms);
        // Asks the server up to 20 more times, each ask with its own wait, until no alarm reads as
        // unread.
        for (int i = 0; i < 20 && held.contains("\"isRead\":\"0\""); i++) held = alarmsAtCloud(alarms);
        // Requiring YA9700 keeps an empty or failed answer from passing, since a failure code also
        // lacks an unread pair.
        assertTrue(held, held.contains("YA9700") && !held.contains("\"isRead\":\"0\""));
    }

    /** D28's alarms at the stand-in, read through the app's own request. */
    private static String alarmsAtCloud(Activity a) throws InterruptedException {
        String[] out = {null};
        com.telsanex.networkmodule.network.request.YSRequestUtils.getAlarmMessageList(a, "D28", "", "", "", "1", "20", new MyObserver(a, false) {
            @Override
            public void onSuccess(THResult r) {
                // The whole body's toString is returned, so callers can search it for isRead pairs
                // and alarm names.
                out[0] = r.getBody().toString();
            }

            @Override
            public void onFail(Throwable e, String code) {
                out[0] = code;
            }

            @Override
            public void onFinish() {
            }
        });
        // As in atCloud, null comes back if no answer arrives in time.
        until(() -> out[0] != null);
        return out[0];
    }

    /** D28's alarm list, as its live view opens it. */
    private static Activity alarms() throws Exception {
        // Opened with the extras the live view passes: yingshi_camera_no as an int, is_support_ptz
        // as a boolean, the rest as Strings.
        return open(com.telsanex.v5.device.ys.YSAlarmMessageActivity2.class, "terminal_sequence", "D28",
                "yingshi_camera_no", 1, "ThinkIDYS", "E12345678", "device_no", "D28", "is_support_ptz", true);
    }

    /** The SD card's state and its formatting go through the camera SDK to the EZVIZ cloud, which no stand-in answers. */
    @Test
    public void cameraWhoseCardCannotBeReadOffersNoFormat() throws Exception {
        cameraSettings();
        Activity video = open(EquipmentVideoSettingActivity.class, "coordinator", "D28"); // as the camera's setting opens it
        ItemTextArrow card = (ItemTextArrow) ((ViewGroup) video.findViewById(R.id.ll_rows)).getChildAt(0);
        // Polled until the card row's title becomes the no_sdcard string.
        assertTrue(until(() -> video.getString(R.string.no_sdcard).equals(card.getTitle())));
        // The latest dialog before the click is kept to show the click adds none.
        Dialog before = ShadowDialog.getLatestDialog();
        card.performClick(); // no card read: nothing to format
        Screens.idle();
        // The click started no page.
        assertEquals(null, shadowOf(video).getNextStartedActivity());
        // Identity comparison: the latest dialog must be the very same object as before the click.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }
}
