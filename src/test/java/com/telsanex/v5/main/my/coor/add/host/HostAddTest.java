/*
 * Adds the edge host twice with the same number through host.Steps: family opens the
 * local-controller row and returns the hand-input page, type enters the number and moves on, and
 * walk checks each screen while ticking and pressing Next. The first run must end on the result
 * page and be stored as bound. The second run ends its expected list at the host's first step, so
 * it checks that pressing Next there opens nothing.
 */
package com.telsanex.v5.main.my.coor.add.host;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The edge host (local controller): its number typed by hand, wired, registered with the house. */
@RunWith(RobolectricTestRunner.class)
public class HostAddTest {

    /**
     * Walks the whole family path each time, so the second attempt starts from a new add screen
     * and not from the first run's pages.
     */
    private static Activity input() throws Exception {
        return Steps.family(R.id.setting_local_controller);
    }

    @Test
    public void aWiredHostIsBoundOnceAndRefusedAfterwards() throws Exception {
        Screens.login();
        Activity result = Steps.walk(Steps.type(input(), "TNX0000000113"),
                HostConnectLineActivity.class, HostCoorAddStep1Activity.class, DeviceAddStateActivity.class);
        Steps.assertBound(result, "TNX0000000113");
        // The last expected class here is not DeviceAddStateActivity, so walk still presses Next
        // on HostCoorAddStep1Activity and returns null when no further screen is started.
        assertNull("a bound host opens no result", Steps.walk(Steps.type(input(), "TNX0000000113"),
                HostConnectLineActivity.class, HostCoorAddStep1Activity.class));
    }
}
