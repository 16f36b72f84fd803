/*
 * Robolectric tests that drive the "my" tab's account and settings screens the way a user taps
 * them. Each test then checks the outcome by logging in again, syncing, or asking the cloud
 * directly. logIn gives every test a logged-in start. fromMyTab reaches a screen by tapping its
 * row on MainActivity, and Screens' next, until and idle step the main looper and wait for the
 * following screen or state. loginScreen and starts push a saved account through LoginActivity and
 * scan started intents for MainActivity. firstFloorPlan walks from the floor plans page into the
 * first floor's room list and is shared by two of the floor plan tests.
 */
package com.telsanex.v5.main.my;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.texts;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.uimodule.touchimageview.GridLineImageView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.launch.LoginActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.my.common.floorplan.FloorPlansActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemTextArrow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/** The account, about, feedback, JD binding, system password and floor plan jobs of the "my" tab, each reached from its row. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A second account, used next to "13800000000" to add, list and switch accounts on the same
     * phone.
     */
    private static final String GUEST = "13900000000";

    /**
     * Runs before every test, so each screen opens with an account whose data the handlers' getCur
     * calls can read.
     */
    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    /** Opens the screen of the "my" tab's row with this title, tapped as a user does. */
    static Activity fromMyTab(int title) throws Exception {
        // lastClickTime is read by reflection and zeroed so a row tap made soon after an earlier
        // tap is not swallowed by the fast-click guard. setLong with a null target works only
        // because the field is static.
        java.lang.reflect.Field guard = BaseFragment.class.getDeclaredField("lastClickTime");
        guard.setAccessible(true);
        guard.setLong(null, 0); // the tab's fast-click guard, let go as TestMyApp does ButterKnife's
        // Main is opened and its my tab selected; idle lets the tab's fragment build its rows
        // before they are searched.
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_my).performClick();
        Screens.idle();
        ViewGroup rows = main.findViewById(R.id.ll_rows);
        // Only ItemTextArrow children whose title equals the resolved string are clicked. Any
        // other child is passed over, and if no title matches, nothing is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof ItemTextArrow && main.getString(title).equals(((ItemTextArrow) row).getTitle())) row.performClick();
        }
        // The activity the row's click started, as Screens.next hands it back.
        return next(main);
    }

    /**
     * Taps the positive button of the most recent dialog, which must be a support AlertDialog or
     * the cast fails. idle then lets the request that the button starts run.
     */
    private static void confirm() throws InterruptedException {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void newMailIsKeptAtTheCloudAndAWrongOneIsRefused() throws Exception {
        // The edit screen is reached from its row, as a user reaches it.
        Activity edit = fromMyTab(R.string.edit_email);
        EditText box = edit.findViewById(R.id.et_setting);
        // "alice@" has no domain part, so the save is refused with the email_is_wrong toast and
        // the screen stays open.
        box.setText("alice@");
        edit.findViewById(R.id.toolbar_right_text).performClick();
        Screens.idle();
        assertEquals(edit.getString(R.string.email_is_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // A complete address is saved, and the screen finishes once the cloud has taken it.
        box.setText("alice@example.org");
        edit.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(edit::isFinishing));
        Screens.login(); // a fresh login reads the account back from the cloud
        // Both the account object and the reopened edit box must show the saved address, so the
        // value came back from the cloud and not from the screen.
        assertEquals("alice@example.org", UserTaskHandler.getInstance().getCurAccount(edit).getMail());
        assertEquals("alice@example.org", fromMyTab(R.string.edit_email).<EditText>findViewById(R.id.et_setting).getText().toString());
    }

    /** Logs in on the login screen with a saved account, as Splash hands it over; waits for Main. */
    private static void loginScreen(String phone) throws InterruptedException {
        // The extras carry the phone and password the way the login screen receives a remembered
        // account.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("user_account", phone).putExtra("user_password", "demo1234");
        // setup runs create, start and resume, so the login begins at once without a button tap.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, in).setup();
        // The latest toast is put in the failure message, since a refused login shows its reason
        // there.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), starts(MainActivity.class));
        // The login activity is torn down so a later call builds a fresh one.
        login.pause().stop().destroy();
    }

    /** Whether the given screen is started within a login's and a whole sync's time (other intents are passed over). */
    private static boolean starts(Class<?> screen) throws InterruptedException {
        // Up to 100 rounds of 500 ms looper time plus 100 ms real sleep: about 50 s of posted work
        // and 10 s of wall time. The real sleep gives work on other threads time to answer.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pace testsupport.Login waits at
            Thread.sleep(100);
            // Every intent queued so far is drained, so intents for other screens are consumed and
            // a later call does not see them again.
            for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // The null check passes over intents that name no component.
                if (in.getComponent() != null && in.getComponent().getClassName().equals(screen.getName())) return true;
            }
        }
        // Reached only when no MainActivity intent appeared in any round.
        return false;
    }

    /**
     * Needs two logins, so both accounts are in the phone's saved account list.
     */
    @Test
    @Config(qualifiers = "h2000dp") // the account rows are tall: both in view
    public void accountsUsedOnThePhoneAreListedAndTheOtherOneIsSwitchedTo() throws Exception {
        // GUEST logs in first and 13800000000 second, so 13800000000 is current and GUEST is the
        // one switched to.
        loginScreen(GUEST);
        loginScreen("13800000000");

        Activity list = fromMyTab(R.string.account_change);
        // The list fills asynchronously, so the test waits for GUEST before checking both phones.
        assertTrue(until(() -> texts(list).contains(GUEST)));
        assertTrue(texts(list).contains("13800000000"));
        // The account list file must sit in getFilesDir and not in the external files folder.
        assertTrue(new java.io.File(list.getFilesDir(), "accountList.txt").exists()); // kept in the app's private folder
        assertFalse(new java.io.File(list.getExternalFilesDir(null), "accountList.txt").exists());
        ViewGroup rows = list.findViewById(R.id.account_recycler_list);
        // The scan begins at child index 1, so the first child is never checked.
        for (int i = 1; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (GUEST.equals(((android.widget.TextView) row.findViewById(R.id.account_phone)).getText().toString())) {
                // Tapping the row whose account_phone reads GUEST switches to that account and
                // restarts Main.
                row.findViewById(R.id.item_layout).performClick();
            }
        }
        assertTrue(starts(MainActivity.class));
        // The switch must reach both the account handler and the saved username.
        assertEquals(GUEST, UserTaskHandler.getInstance().getCurAccount(list).getPhone());
        assertEquals(GUEST, SharedPreferenceUtils.getUsername(list));
    }

    @Test
    public void anAccountAddedOnTheAccountPageLandsInItsOwnHouseNotTheFirstAccounts() throws Exception {
        Activity list = fromMyTab(R.string.account_change);
        // The toolbar's right button opens a login screen for adding an account.
        list.findViewById(R.id.toolbar_right_btn).performClick();
        Activity login = next(list);
        ((EditText) login.findViewById(R.id.et_account)).setText(GUEST);
        ((EditText) login.findViewById(R.id.et_password)).setText("demo1234");
        login.findViewById(R.id.btn_login).performClick();
        // After the login Main must start. The current house must be GUEST's "Guest home", and it
        // must be the only house in the database.
        assertTrue(starts(MainActivity.class));
        assertEquals("Guest home", HomeTaskHandler.getInstance().getCurHouse(login).getName());
        assertEquals(1, HomeTaskHandler.getInstance().getHouseListFromDB().size()); // Demo home is not carried over
        // No sync_error toast may be the latest one, so the new account's sync went through.
        assertFalse(login.getString(R.string.sync_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void businessRowsOpenTheirPagesAndVibrationSwitchedOnShakesAButtonPress() throws Exception {
        Activity about = fromMyTab(R.string.about);
        // The business row of About opens its page, and success_web there starts a view intent.
        about.findViewById(R.id.business).performClick();
        Activity business = next(about);
        business.findViewById(R.id.success_web).performClick();
        Intent web = shadowOf(business).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The data string is given as the message, so a wrong link shows in the failure.
        assertTrue(web.getDataString(), web.getDataString().endsWith("/case.php"));

        Activity feedback = fromMyTab(R.string.set_feedback);
        // The vibration switch on the feedback page is the inner right_switch of the feedback_zd
        // row.
        feedback.findViewById(R.id.feedback_zd).findViewById(R.id.right_switch).performClick();
        Screens.idle(); // saved 250 ms after the change
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) feedback.getSystemService(android.content.Context.VIBRATOR_SERVICE));
        // buttonEffect must vibrate for 500 ms once the switch is saved on.
        Utils.buttonEffect(feedback);
        assertEquals(500, vibrator.getMilliseconds());
        // Reopening the page shows the switch still on, so the choice was stored.
        assertTrue(fromMyTab(R.string.set_feedback).<com.telsanex.v5.widget.ItemSwitch>findViewById(R.id.feedback_zd).isChecked());
    }

    @Test
    public void unbindingTheCloudAccountDropsTheHousesBinding() throws Exception {
        // First round: nothing is bound, so the cloud refuses the unbind and the page stays open.
        Activity bind = fromMyTab(R.string.user_jd_account_bind);
        bind.findViewById(R.id.tv_jd_unbind).performClick();
        confirm();
        assertFalse(bind.isFinishing()); // nothing bound yet: the cloud refuses

        // A binding is made for house H1 with the code "code1", as the device page would make it
        // after sign-in.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // what the device page does with the sign-in's code
        Session.call(app, o -> AnotherRequestUtils.getIotAccessToken(app, "H1", "1", "code1", "0", o));
        bind = fromMyTab(R.string.user_jd_account_bind);
        bind.findViewById(R.id.tv_jd_unbind).performClick();
        confirm();
        // With a binding present, the unbind succeeds and the page finishes.
        assertTrue(until(bind::isFinishing));

        Activity again = fromMyTab(R.string.user_jd_account_bind);
        again.findViewById(R.id.tv_jd_unbind).performClick();
        confirm();
        // A third unbind is refused again, so the earlier unbind cleared the binding at the cloud.
        assertFalse(again.isFinishing()); // unbound at the cloud
    }

    @Test
    public void deviceFoundBySearchAsksForTheSystemPasswordAfterSave() throws Exception {
        // Path: system code row, then device list, then search, all reached by taps.
        Activity setting = fromMyTab(R.string.system_code);
        setting.findViewById(R.id.ita_device_list).performClick();
        Activity select = next(setting);
        select.findViewById(R.id.tv_search).performClick();
        // Search is started for a result, so its intent is taken from the select screen and opened
        // on its own.
        Intent in = shadowOf(select).getNextStartedActivityForResult().intent;
        Activity search = open(in);
        ((EditText) search.findViewById(R.id.edt_search)).setText("Ceiling");
        Screens.idle();
        ViewGroup found = search.findViewById(R.id.rv_device);
        // "Ceiling" must match exactly one device, named "Ceiling light".
        assertEquals(1, found.getChildCount());
        assertEquals("Ceiling light", ((android.widget.TextView) found.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Its lock is switched on, then confirm sets the search screen's result.
        found.getChildAt(0).findViewById(R.id.sw_enable).performClick();
        Screens.idle();
        search.findViewById(R.id.btn_confirm).performClick();
        Screens.idle();
        // The search screen's result is handed back to the select screen by hand, since the two
        // were opened separately.
        shadowOf(select).receiveResult(in, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        select.findViewById(R.id.toolbar_right_text).performClick();
        // The select screen's save finishes it once the cloud has the settings.
        assertTrue(until(select::isFinishing));

        // After the sync every device's password lock is read back from the database.
        Screens.sync(); // the devices' settings as the cloud keeps them
        for (TbDevice d : DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB()) {
            // The lock must be on exactly for "Ceiling light" and off for every other device. The
            // device name is the failure message.
            assertEquals(d.getName(), d.getName().equals("Ceiling light"),
                    DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(d.getDeviceNo()).isPasswordLock());
        }
    }

    /** The floor plan page's first floor: its rooms and plan picture. */
    private static Activity firstFloorPlan() throws Exception {
        // opened as its row on the my tab opens it (no extras); Main is left out: its start replaces the held house setting
        Activity plans = open(FloorPlansActivity.class);
        // The plans switch is turned on so the floor list is shown.
        plans.findViewById(R.id.floor_plan_open).findViewById(R.id.right_switch).performClick(); // plans in use: the floors show
        RecyclerView floors = plans.findViewById(R.id.floor_plan_list);
        assertTrue(until(() -> floors.getChildCount() > 0));
        // The first floor's item_plan opens its room list, which next returns after idle.
        floors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_plan).performClick();
        Screens.idle();
        return next(plans);
    }

    @Test
    @Config(qualifiers = "h2000dp") // the page's many toolbar lines leave its list no height on a small screen
    public void aFloorsPlanStoppedThenClearedIsSoAtTheCloud() throws Exception {
        // The same route as firstFloorPlan, but it stops on the floor list, where the plan switch
        // and clear button sit.
        Activity plans = open(FloorPlansActivity.class);
        plans.findViewById(R.id.floor_plan_open).findViewById(R.id.right_switch).performClick(); // plans in use: the floors show
        RecyclerView floors = plans.findViewById(R.id.floor_plan_list);
        assertTrue(until(() -> floors.getChildCount() > 0));
        // Switching floor 1's plan off must come back from the sync as isUse "0".
        floors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.floor_plan_switch).performClick(); // 一F's plan off
        Screens.idle();
        Screens.sync();
        assertEquals("0", FloorPlanTaskHandler.getInstance().getByFloorNo("1").getIsUse());

        // Clearing the picture asks first; the loop keeps the last AlertDialog still showing, and
        // its positive button confirms.
        floors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clear_plan_image).performClick();
        Screens.idle();
        AlertDialog ask = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) ask = (AlertDialog) d;
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // House H1 is fetched straight from the cloud and turned to text; it must no longer name
        // the plan FP1.
        String home = Session.call(app, o -> com.telsanex.networkmodule.network.request.RequestUtils.getHome(app, "H1", o)).toString();
        assertFalse(home, home.contains("\"floorplanNo\":\"FP1\""));
    }

    @Test
    @Config(qualifiers = "h2000dp") // the page's many toolbar lines leave its list no height on a small screen
    public void floorPlanPickedFromTheTemplatesIsKeptAtTheCloud() throws Exception {
        // Floor 1's picture URL before the change, so the test can prove the URL changed.
        String before = FloorPlanTaskHandler.getInstance().getByFloorNo("1").getFloorplanImageURL();
        Activity rooms = firstFloorPlan();
        rooms.findViewById(R.id.toolbar_right_text).performClick(); // change the plan
        // The change-plan dialog's list; idle lays it out before its first child, the templates,
        // is tapped.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.dg_list);
        Screens.idle();
        options.getChildAt(0).performClick(); // the plan templates
        Activity templates = next(rooms);
        RecyclerView pictures = templates.findViewById(R.id.image_list);
        // The second of the template's two pictures is chosen; the scale screen must show a
        // 200-pixel-wide bitmap before saving.
        assertTrue(until(() -> pictures.getChildCount() == 2)); // the seed template's two pictures
        pictures.getChildAt(1).findViewById(R.id.img_floor_pic).performClick();
        Screens.idle();
        Activity scale = next(templates);
        android.widget.ImageView shown = scale.findViewById(R.id.image_single);
        assertTrue(until(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 200)); // the seed's picture fp9601.jpg
        scale.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(scale::isFinishing));

        Screens.sync(); // the plans as the cloud keeps them
        // After the sync floor 1 holds a new URL. It must be served by the local server at
        // /files/floorplan/ and named FP plus digits with the .jpg extension.
        String after = FloorPlanTaskHandler.getInstance().getByFloorNo("1").getFloorplanImageURL();
        assertFalse(before.equals(after));
        assertTrue(after, after.matches("http://127.0.0.1:\\d+/files/floorplan/FP\\d+\\.jpg"));
        // Floor 1's area list must be empty after the new picture is saved.
        assertTrue(FloorPlanTaskHandler.getInstance().getAreasByFloorNo("1").isEmpty()); // the old plan's areas went with it
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void roomAreaMarkedOnThePlanIsKeptAtTheCloud() throws Exception {
        // The room list of floor 1 is searched for the "Living room" row, whose tap opens the area
        // screen.
        Activity rooms = firstFloorPlan();
        RecyclerView list = rooms.findViewById(R.id.room_list);
        assertTrue(until(() -> list.getChildCount() > 0));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Living room".equals(((android.widget.TextView) row.findViewById(R.id.tv_room_name)).getText().toString())) row.performClick();
        }
        Activity set = next(rooms);
        GridLineImageView grid = set.findViewById(R.id.grid_line_view);
        // The room's area before any touch.
        assertEquals("1,2", grid.getCurValues()); // the seed's area of the room
        // Drawing once into an offscreen bitmap makes the view lay out its grid, so the touch can
        // map to a cell.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        // The view's centre; a down and up there toggles one cell.
        float x = grid.getWidth() / 2f, y = grid.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        String marked = grid.getCurValues();
        // The touched cell is appended after the existing "1,2".
        assertTrue(marked, marked.startsWith("1,2,"));
        set.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(set::isFinishing));

        Screens.sync();
        // After saving and syncing, the room's stored area equals the string the grid held.
        assertEquals(marked, FloorPlanTaskHandler.getInstance().getByRoomNo("R000000000000000000000001").getSelectArea());
    }
}
