/*
 * Adds the eight-way dimmer by wire. The P8DS is picked from the dimming list and its serial
 * TNX0000000126 typed by hand, then the wired P-series steps are walked. The last step is pressed
 * by hand so the started result intent can be checked before its page opens and shows the name
 * Dimmer.
 */
package com.telsanex.v5.main.my.coor.add.dimming;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The eight-way dimmer added by wire: the model picked, its serial typed, the wired steps walked, then bound. */
@RunWith(RobolectricTestRunner.class)
public class DimmingAddTest {

    @Test
    public void aWiredDimmerIsBoundToTheHouse() throws Exception {
        Screens.login();
        Activity list = Steps.family(R.id.setting_dimming_cloud_controller);
        list.findViewById(R.id.add_p8ds).performClick();
        Activity way = Screens.next(list);
        // The way screen is opened with coor_type 7 for this model.
        assertEquals(7, way.getIntent().getIntExtra("coor_type", -1));
        way.findViewById(R.id.is_line).performClick();
        InputByHandsActivity hands = Screens.next(way);
        // The typed serial is the id later expected on the result intent.
        Steps.type(hands, "TNX0000000126");
        Activity step1 = Screens.next(hands);
        assertEquals(PSeriesCoorAddStep1Activity.class, step1.getClass());
        Activity step3 = Steps.confirm(Steps.confirm(Steps.confirm(step1))); // line, power, then the light to wait for
        // The last step is clicked by hand rather than through confirm, so the intent it starts is
        // read before any page opens.
        step3.findViewById(R.id.ctv_next_check).performClick();
        Screens.idle();
        step3.findViewById(R.id.tv_next).performClick(); // registers the dimmer with the house

        Intent done = Steps.started(step3);
        assertEquals(DeviceAddStateActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("TNX0000000126", done.getStringExtra("coordinator"));
        Activity state = Screens.open(done);
        // The result page must show the name Dimmer for this serial.
        assertEquals("Dimmer", ((EditText) state.findViewById(R.id.tv_add_device_name)).getText().toString());
    }
}
