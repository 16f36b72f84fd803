/*
 * Logs in before each test, checks that three curtain screens open, and checks that the open
 * button on curtain D3 stores state "1" after a clear and sync. The last step sets D3 back to "0"
 * at the cloud.
 */
package com.telsanex.v5.device.curtain;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurtainScreensTest {

    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    @Test
    public void curtainScreensOpen() {
        // Each row gives a screen class and two strings for DeviceScreens.assertOpen; all rows
        // share one empty Intent.
        DeviceScreens.assertOpen(new Object[][] {
                {KHCurtainActivity.class, "7", "9020"}, {RollerCurtainActivity.class, "7", "9021"},
                {BlindCurtainActivity.class, "7", "9022"}}, new Intent());
    }

    @Test
    public void openButtonOpensTheCurtainAtTheCloud() throws Exception {
        KHCurtainActivity a = DeviceScreens.open(KHCurtainActivity.class, new Intent().putExtra("device_no", "D3"));
        a.findViewById(R.id.iv_curtain_open).performClick();
        // Settles instead of awaiting a condition, since nothing on the screen changes to wait
        // for.
        DeviceScreens.settle(); // the answer changes nothing on the screen
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D3").getState());
        // Puts D3 back to the state the later tests expect.
        DeviceScreens.switchAtCloud("D3", "0"); // the seed's state, for the tests that follow
    }
}
