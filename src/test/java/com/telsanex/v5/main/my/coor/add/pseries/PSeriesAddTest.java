/*
 * Adds a P8 relay gateway. host.Steps.family opens the relay row and then the P8 row to reach hand
 * input. The number is typed, and walk checks five screens in order before the result page.
 * assertBound then checks the result extras and the stored record.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import android.app.Activity;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.host.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A P8 relay gateway: typed by hand from its row, switched, wired and registered. */
@RunWith(RobolectricTestRunner.class)
public class PSeriesAddTest {

    @Test
    public void aWiredP8IsBound() throws Exception {
        Screens.login();
        Activity input = Steps.family(R.id.setting_relay_cloud_controller, R.id.add_p8);
        // Unlike the host and P9S flows, the P series puts its wiring page after its first step,
        // so this order is part of what the test checks.
        Activity result = Steps.walk(Steps.type(input, "TNX0000000112"), PSeriesCoorAddStep1Activity.class,
                PSeriesConnectLineActivity.class, PSeriesCoorAddStep2Activity.class, PSeriesCoorAddStep3Activity.class,
                DeviceAddStateActivity.class);
        Steps.assertBound(result, "TNX0000000112");
    }
}
