/*
 * Drives a sweeping-robot add that starts from the robot's first guide page, opened with the
 * robot's extras as a scanned code would supply them. host.Steps.walk passes both guide pages. The
 * test then fakes a connected "Home" network for the Wi-Fi page, enters a password and reaches the
 * smart-config screen. It checks that this screen starts the result page with result 1, the
 * failure value, where a successful bind carries 0.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.host.Steps;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A JD IoT sweeping robot from the scanned code's hand-over: guide steps, the phone's Wi-Fi, then the SDK's smart config, which
 * first asks the cloud for the product (the stand-in serves no product catalogue; the device side needs the SDK's
 * native library, which the JVM lacks).
 */
@RunWith(RobolectricTestRunner.class)
public class RobotAddTest {

    @Test
    public void smartConfigWithoutTheProductFromTheCloudEndsOnTheFailurePage() throws Exception {
        Screens.login();
        Context app = RuntimeEnvironment.getApplication();
        // Location permissions are granted first, because Android ties reading the connected
        // network's name to location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Neither expected class is DeviceAddStateActivity, so walk also presses Next on step 2
        // and returns the screen after it, which the next line checks is the Wi-Fi page.
        Activity wifi = Steps.walk(open(RobotAddStep1Activity.class, "robot_uuid", "ZZ0116", "robot_mac", "AABBCCDD0116",
                        "robot_c_id", "102001", "robot_type", 1113, "robot_token", "jd-token", "robot_desc", "Hold the button",
                        "robot_soft_ap_name", "JD-0116"),
                RobotAddStep1Activity.class, RobotAddStep2Activity.class);
        assertEquals(RobotSetNetWorkWifiActivity.class, wifi.getClass());
        // The Wi-Fi info is given a name, a completed supplicant state and an address, so the page
        // sees a fully joined network rather than one still associating.
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        shadowOf(home).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(home).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        // Sends the connectivity broadcast with a connected NetworkInfo of type 1 (TYPE_WIFI),
        // after the Wi-Fi page is already open, so its receiver can pick up "Home".
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        Screens.idle();
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("secret12");
        wifi.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        // The smart-config screen is whatever the Wi-Fi page started after Next; the idle above
        // lets that start happen first.
        Activity config = next(wifi);
        assertEquals(RobotSmartActivity.class, config.getClass());
        // The result page is started asynchronously after the product lookup, so the test waits
        // for a started activity before reading it.
        assertTrue(Screens.until(() -> shadowOf(config).peekNextStartedActivity() != null));
        Intent result = shadowOf(config).getNextStartedActivity();
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("coordinator_result", -1));
    }
}
