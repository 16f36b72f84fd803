/*
 * Adds the home cloud gateway by typed serial. registerStep reaches hand input through
 * steps.Steps, types the serial, confirms step 1, then ticks and presses Next on step 2 and
 * returns that screen. The test then reads what step 2 started. One serial must bind and take its
 * name from the cloud after a sync. A second serial must end on the result page with 1.
 */
package com.telsanex.v5.main.my.coor.add.smp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home cloud gateway: its serial typed by hand, then registered with the house in the second step. */
@RunWith(RobolectricTestRunner.class)
public class SmpAddTest {

    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    /** The family's typed-serial screen, the serial typed, and the register step reached. */
    private static Activity registerStep(String serial) throws Exception {
        InputByHandsActivity hands = Steps.family(R.id.setting_homekit_cloud_controller);
        Steps.type(hands, serial);
        // Steps.type leaves the next screen started but not opened, so it is taken from the
        // hand-input page here.
        Activity step1 = Screens.next(hands);
        assertEquals(SMPStep1Activity.class, step1.getClass());
        Activity step2 = Steps.confirm(step1);
        assertEquals(SMPCoordinatorAddStep2Activity.class, step2.getClass());
        step2.findViewById(R.id.ctv_next_check).performClick();
        Screens.idle();
        step2.findViewById(R.id.tv_next).performClick();
        // Step 2 is returned right after Next, so the caller's Steps.started reads the intent it
        // launched.
        return step2;
    }

    @Test
    public void aTypedSerialIsBoundAndAnUnknownOneFails() throws Exception {
        Intent done = Steps.started(registerStep("TNX0000000121"));
        assertEquals(DeviceAddStateActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("TNX0000000121", done.getStringExtra("coordinator"));
        assertEquals(0, done.getIntExtra("coordinator_result", -1));
        Screens.sync(); // read back from the cloud
        assertEquals("Home gateway", com.telsanex.networkmodule.network.task.CoordinatorTaskHandler.getInstance()
                .getCoordFromDBWithTerminalSeq("TNX0000000121").getName());

        // Runs after the first bind in the same test, so a failure here cannot come from an empty
        // session.
        Intent failed = Steps.started(registerStep("TNX0000000129"));
        assertEquals(DeviceAddStateActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(1, failed.getIntExtra("coordinator_result", -1));
    }
}
