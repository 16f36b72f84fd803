/*
 * Checks that the projector screen's power key and its second input each send one command to the
 * cloud, in that order. Each click's command is awaited by comparing the count with the count
 * taken just before the click, so each wait ends only when that click's command arrives.
 */
package com.telsanex.v5.device.projector;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import cloudstub.CloudServer;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The projector D25: power on and the choice of its second input reach the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ProjectorScreensTest {

    @Test
    public void powerAndInputReachTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        ProjectorActivity a = DeviceScreens.open(ProjectorActivity.class, new Intent().putExtra("device_no", "D25"));
        for (int id : new int[] {R.id.tv_on_text, R.id.rl_btn2}) {
            int n = cloud.commands().size();
            a.findViewById(id).performClick();
            DeviceScreens.await(() -> cloud.commands().size() > n);
        }
        assertEquals(Arrays.asList("D25/16/1/0", "D25/32/1/soundsource:27"), cloud.commands());
    }
}
