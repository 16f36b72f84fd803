/*
 * Opens the wireless switch and curtain screens against a started cloud server and taps each
 * button in turn. Each tap waits for the server's recorded command list to grow before the next
 * one, so the final list follows tap order and can be compared whole.
 */
package com.telsanex.v5.device.wireless;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import cloudstub.CloudServer;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wireless switch D21 and the wireless curtain D22 send their keys' commands to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class WirelessScreensTest {

    /** Switch: on is key 1, off key 2; curtain: open 1, pause 2, close 3. */
    @Test
    public void keysAndCurtainButtonsReachTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        Wireless2KeysActivity keys = DeviceScreens.open(Wireless2KeysActivity.class, new Intent().putExtra("device_no", "D21"));
        int[] ids = {R.id.tv_on_text, R.id.tv_off_text};
        for (int id : ids) {
            // n is read before the click, so the await passes only once this tap's command has
            // been recorded.
            int n = cloud.commands().size();
            keys.findViewById(id).performClick();
            DeviceScreens.await(() -> cloud.commands().size() > n);
        }
        WirelessKHCurtainsActivity curtain = DeviceScreens.open(WirelessKHCurtainsActivity.class, new Intent().putExtra("device_no", "D22"));
        for (int id : new int[] {R.id.iv_curtain_open, R.id.iv_curtain_pause, R.id.iv_curtain_close}) {
            int n = cloud.commands().size();
            curtain.findViewById(id).performClick();
            DeviceScreens.await(() -> cloud.commands().size() > n);
        }
        // One command per tap, five in all, in the order the buttons were tapped.
        assertEquals(Arrays.asList("D21/1/1/", "D21/2/1/", "D22/1/1/", "D22/2/1/", "D22/3/1/"), cloud.commands());
    }
}
