package com.telsanex.v5.main.my.coor.add.steps;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoordinatorAddActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Walks the add flows' shared steps the way a user does. */
public final class Steps {

    private Steps() {
    }

    /** The add screen (my tab, coordinators, add) with the family's button tapped: the screen it opens. */
    public static <T extends Activity> T family(int button) throws Exception {
        Activity add = open(CoordinatorAddActivity.class);
        add.findViewById(button).performClick();
        return next(add);
    }

    /** Ticks the step's confirmation, presses Next and opens the screen it started. */
    public static <T extends Activity> T confirm(Activity step) throws Exception {
        step.findViewById(R.id.ctv_next_check).performClick();
        Screens.idle();
        step.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        return next(step);
    }

    /** Types the serial on the input-by-hands screen and presses Next (a second apart: quicker taps are ignored). */
    public static void type(Activity hands, String serial) throws Exception {
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) hands.findViewById(R.id.coor_code_input)).setText(serial);
        hands.findViewById(R.id.coor_code_next).performClick();
        Screens.idle();
    }

    /** The phone is on the Wi-Fi network ssid, with location on and allowed (what the Wi-Fi step reads). */
    public static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** On the Wi-Fi step: the system tells the network is connected, the user types the password and presses Next. */
    public static <T extends Activity> T wifi(Activity step, String password) throws Exception {
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        step.sendBroadcast(joined);
        Screens.idle();
        ((EditText) step.findViewById(R.id.wifi_pwd)).setText(password);
        step.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        return next(step);
    }

    /** Waits until the activity starts a screen, and gives its intent. */
    public static Intent started(Activity a) throws InterruptedException {
        Intent in;
        do { // a permission ask (a screen's own, or one queued late by the screen before) is not the next step
            assertTrue(a.getClass().getSimpleName() + " started nothing", Screens.until(() -> shadowOf(a).peekNextStartedActivity() != null));
            in = shadowOf(a).getNextStartedActivity();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(in.getAction()));
        return in;
    }

    /** What a device itself reports to the cloud stand-in (a path of the device's side, not the app's). */
    public static String report(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("telsanex.baseUrl") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
