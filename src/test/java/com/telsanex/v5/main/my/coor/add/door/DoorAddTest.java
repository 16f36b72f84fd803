/*
 * Pairs a door sensor from the settings of gateway C0001. The test walks two confirm steps to the
 * search screen and sends a sensor/joined report for that gateway, then expects the search screen
 * to start the result page with code 2 and the sensor's name. A second test opens that result page
 * directly for a serial no report named and expects the success text with an empty name.
 */
package com.telsanex.v5.main.my.coor.add.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoordinatorSettingActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A door sensor paired from its gateway's settings: the gateway searches, the sensor joins, the app shows it. */
@RunWith(RobolectricTestRunner.class)
public class DoorAddTest {

    @Test
    public void aSensorThatJoinsTheSearchingGatewayIsShownPaired() throws Exception {
        Screens.login();
        // The settings screen is opened for gateway C0001, the same gateway named in the report
        // below.
        Activity settings = Screens.open(CoordinatorSettingActivity.class, "coordinator", "C0001");
        settings.findViewById(R.id.ll_door_pair).performClick();
        Activity connect = Screens.next(settings);
        assertEquals(DoorPairConnectActivity.class, connect.getClass());
        Activity search = Steps.confirm(Steps.confirm(connect)); // the gateway starts searching
        assertEquals(DoorPairNetWorkStateActivity.class, search.getClass());
        // The report names gateway C0001, serial TNX0000000125, model and name; the reply must
        // contain 10000.
        assertTrue(Steps.report("sensor/joined", "{\"coordSequence\":\"C0001\",\"sn\":\"TNX0000000125\","
                + "\"productModel\":\"THA-S01\",\"name\":\"Door sensor\"}").contains("10000"));

        Intent paired = Steps.started(search);
        // Code 2 marks a paired sensor, while the gateway flows use 0 for bound and 1 for failed.
        assertEquals(2, paired.getIntExtra("coordinator_result", -1));
        assertEquals("TNX0000000125", paired.getStringExtra("coordinator"));
        Activity state = Screens.open(paired);
        assertEquals("Door sensor", ((EditText) state.findViewById(R.id.tv_add_device_name)).getText().toString());
    }

    @Test
    public void aPairedSensorNotYetStoredStillShowsItsResultPage() throws Exception {
        Screens.login();
        // TNX0000000999 is named by no report, so no stored sensor backs this page.
        Activity state = Screens.open(DoorPairStateActivity.class, "coordinator_result", 2, "coordinator", "TNX0000000999");
        assertEquals(state.getString(R.string.door_pair_success),
                ((android.widget.TextView) state.findViewById(R.id.tv_add_device_state_info)).getText().toString());
        // With no stored sensor, the page still shows the success text but leaves the name empty.
        assertEquals("", ((EditText) state.findViewById(R.id.tv_add_device_name)).getText().toString());
    }
}
