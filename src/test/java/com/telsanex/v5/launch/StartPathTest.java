/*
 * Drives the app's first screens under Robolectric against the server that CloudSupport.start()
 * brings up, and checks what each screen shows or starts. Each test builds an activity, fills in
 * or clicks its views, then uses await to run the main looper until the app asks to start the
 * expected screen. That screen is then built from the captured Intent, so it gets the extras the
 * previous one set. idle moves the paused main looper forward while real time passes for
 * background replies. post acts as a second client over plain HTTP, and texts gathers the visible
 * text for the assertions.
 */
package com.telsanex.v5.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsanex.v5.R;
import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.SystemPwdActivity;
import com.telsanex.v5.launch.virtual.VirtualPhoneActivity;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.intelligence.IntelligenceFragment;
import com.telsanex.v5.service.WebSocketService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import testsupport.CloudSupport;
import testsupport.Login;

/** The first path a user takes: Splash, the privacy policy, Login against the cloud stand-in, Main. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void splashThenLoginOpensMainWithTheSeedHouse() throws Exception {
        // The server is started before any screen is built, so the requests sent during setup and
        // login have something to answer them.
        CloudSupport.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The Splash screen's popup window is the one clicked, through its tv_ok button; the
        // Intent await returns is the one Splash built for Login.
        Intent login = await(LoginActivity.class, () ->
                app().getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // MainActivity is asked for only after the login reply arrives, which is why await keeps
        // idling instead of checking once after the click.
        Intent main = await(MainActivity.class, () -> {
            ((TextView) l.findViewById(R.id.et_account)).setText(Login.PHONE);
            ((TextView) l.findViewById(R.id.et_password)).setText(Login.PASSWORD);
            l.findViewById(R.id.btn_login).performClick();
        });
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // idle(3) gives the home tab three simulated seconds to load the house and rooms before
        // any text is read.
        m.findViewById(R.id.rb_home).performClick();
        idle(3);
        // Only shown TextViews are collected, so text in hidden tabs cannot satisfy the assertion.
        List<String> shown = texts(m.getWindow().getDecorView(), new ArrayList<>());
        // the house, then its rooms with their devices (on, shown and online / total) as far as the screen reaches: the living room holds 14 of the seed devices
        assertTrue(shown.toString(), shown.contains("Demo home") && shown.contains("Living room") && shown.contains("5/14"));
    }

    @Test
    public void aFirstStartShowsTheSmartTabAlone() throws Exception {
        // Login.seed() supplies Main's Intent, so this test skips the Splash and Login screens.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, Login.seed()).setup().get();
        idle(1);
        List<Fragment> shown = new ArrayList<>();
        // Only fragments in fl_main that are not hidden are counted; other tabs may already be
        // added but hidden.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fl_main && !f.isHidden()) shown.add(f);
        assertEquals(1, shown.size());
        assertTrue(String.valueOf(shown), shown.get(0) instanceof IntelligenceFragment);
    }

    @Test
    public void aWrongPasswordStaysOnLoginWithTheAppsMessage() throws Exception {
        CloudSupport.start();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) l.findViewById(R.id.et_account)).setText(Login.PHONE);
        ((TextView) l.findViewById(R.id.et_password)).setText("wrong-password");
        l.findViewById(R.id.btn_login).performClick();
        idle(5);
        // The toast is compared with the app's own string for that error code, not with literal
        // text.
        assertEquals(l.getString(R.string.ERROR_CODE_10013), ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
        // Drains every Intent the app asked to start. One with a component would mean a screen
        // change, so only Intents with no component may appear, and having none at all also
        // passes.
        for (Intent next; (next = app().getNextStartedActivity()) != null; )
            assertTrue(String.valueOf(next), next.getComponent() == null);
    }

    @Test
    public void logOutFromTheLockScreenReturnsToLogin() throws Exception {
        Robolectric.buildActivity(MainActivity.class, Login.seed()).setup();
        SystemPwdActivity lock = Robolectric.buildActivity(SystemPwdActivity.class).setup().get();
        // a request in flight is answered with a token error meanwhile: the app logs in again with the saved account
        await(LoginActivity.class, () -> {
            lock.findViewById(R.id.toolbar_right_text).performClick();
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.telsanex.networkmodule.event.TokenErrorEvent());
        });
        idle(2);
        // After the log-out and the token-error re-login, the stored access token must read back
        // as the empty string.
        assertEquals("", SharedPreferenceUtils.getAccessToken(lock));
    }

    @Test
    public void aVirtualAccountMovedToAPhoneNumberLogsInAsThatNumberToItsHouse() throws Exception {
        CloudSupport.start();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The panel account's login does not reach Main; await waits instead for
        // VirtualPhoneActivity, which must carry the account in "virtual_account".
        Intent move = await(VirtualPhoneActivity.class, () -> {
            ((TextView) l.findViewById(R.id.et_account)).setText("hac9800"); // the seed's panel account
            ((TextView) l.findViewById(R.id.et_password)).setText("demo1234");
            l.findViewById(R.id.btn_login).performClick();
        });
        assertEquals("hac9800", move.getStringExtra("virtual_account"));
        VirtualPhoneActivity v = Robolectric.buildActivity(VirtualPhoneActivity.class, move).setup().get();
        ((TextView) v.findViewById(R.id.et_account)).setText("13700000000");
        v.findViewById(R.id.btn_get_code).performClick();
        // Lets the verification-code request answer before the code and new password are typed in.
        idle(1);
        ((TextView) v.findViewById(R.id.et_verify_code)).setText("123456");
        ((TextView) v.findViewById(R.id.et_pwd)).setText("newpass1");
        // Registering the number sends the app back to Login, with the new number in
        // "user_account".
        Intent login = await(LoginActivity.class, () -> v.findViewById(R.id.btn_register).performClick());
        assertEquals("13700000000", login.getStringExtra("user_account"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The action is empty because the rebuilt Login is expected to log in on its own from what
        // it was handed; await only runs the looper until Main is requested.
        await(MainActivity.class, () -> { });
        assertEquals("Holiday flat", com.telsanex.networkmodule.network.task.HomeTaskHandler.getInstance().getCurHouse(again).getName());
    }

    @Test
    public void aDeviceSwitchedByAnotherLoginAfterTheFirstLoginShowsOnTheRoomPage() throws Exception {
        CloudSupport.start();
        Robolectric.buildService(WebSocketService.class).create(); // the app starts it before anyone logs in
        Robolectric.buildActivity(MainActivity.class, Login.seed()).setup();
        // The room page needs its floor, its room number and that room's database record, all read
        // from the local database filled at login.
        FloorAndRoomActivity room = Robolectric.buildActivity(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "1")
                .putExtra("roomNo", "R000000000000000000000001").putExtra("allRoomsFromDB", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001"))).setup().get();
        View light = room.findViewById(R.id.iv_home_light);
        assertEquals(View.VISIBLE, light.getVisibility()); // the dimmer is on
        // another phone logs in to the account and switches the dimmer off
        String token = post("user/login", "{\"authentication\":{\"userAccount\":\"" + Login.PHONE + "\",\"password\":\""
                + EncryptUtil.getMD5ofStr(Login.PHONE + Login.PASSWORD).toUpperCase() + "\"}}").get("accessToken").getAsString();
        // The loop runs for up to 60 seconds of real time and stops as soon as the light is
        // hidden. The command is posted on rounds 0, 10, 20 and so on, so a push missed early is
        // sent again.
        for (long i = 0, end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && light.getVisibility() == View.VISIBLE; i++) {
            // sent again while the app's link, started at the login, may not have signed in to hear the push yet
            if (i % 10 == 0) post("operate/device", "{\"accessToken\":\"" + token + "\",\"homeID\":\"H1\",\"command\":{\"deviceNo\":\"D2\",\"key\":\"0\",\"action\":\"0\",\"value\":\"\"}}");
            idle(1);
        }
        // INVISIBLE exactly, not GONE: the view keeps its place in the layout.
        assertEquals(View.INVISIBLE, light.getVisibility());
    }

    /** A request to the stand-in from outside the app; its answer's body. */
    static JsonObject post(String path, String json) throws Exception {
        // The path is appended to the property value as it stands, so that value must already end
        // where a path can follow.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("telsanex.baseUrl") + path).openConnection();
        // With doOutput set, writing a body makes HttpURLConnection send a POST rather than a GET.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and throws on an error status. The reply must
        // nest result.body, or the chained getAsJsonObject calls fail.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("result").getAsJsonObject("body");
    }

    /** Does the action, then runs the looper (with time for the stand-in's replies) until it starts the screen. */
    static Intent await(Class<? extends Activity> screen, Runnable action) throws InterruptedException {
        // The action runs once, before the first idle, so a screen it starts straight away is
        // found in the first round.
        action.run();
        // Thirty rounds of idle(1) come to 30 simulated seconds and about 6 seconds of real time.
        // Each round drains every started Intent, so ones for other screens are consumed and lost.
        for (int i = 0; i < 30; i++) {
            idle(1);
            for (Intent next; (next = app().getNextStartedActivity()) != null; )
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        // The failure message carries the latest toast, because the app reports errors that way.
        throw new AssertionError(screen.getSimpleName() + " was not started; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    static ShadowApplication app() {
        // ShadowApplication records the activities the app asked to start and its popup windows,
        // both of which the tests read.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Each step moves the looper clock one second forward, so delayed posts become due, then
     * sleeps 200 ms so background threads can post their replies. The final idle runs whatever
     * they posted; with seconds 0 only that final idle runs.
     */
    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View v, List<String> out) {
        // isShown needs the view and all its ancestors to be visible. Buttons and EditTexts are
        // TextViews too, so their text is collected.
        if (v.isShown() && v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Children are visited in order after their parent, depth-first, so the list follows the
        // screen's tree order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
