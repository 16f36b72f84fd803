package com.telsanex.v5.main.my.coor.add.homekit;

import static com.telsanex.v5.main.my.Screens.open;

import android.app.Activity;

import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.host.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A HomeKit gateway typed in on the scan page's hand input: the cloud names its way by its model. */
@RunWith(RobolectricTestRunner.class)
public class HomeKitAddTest {

    @Test
    public void aHomeKitGatewayIsLookedUpWiredAndBound() throws Exception {
        Screens.login();
        Activity input = open(InputByHandsActivity.class); // as the scan page's "manual input" opens it
        Activity result = Steps.walk(Steps.type(input, "TNX0000000114"), HomeKitCoorAddStep1Activity.class,
                HomeKitCoorAddStep2Activity.class, DeviceAddStateActivity.class);
        Steps.assertBound(result, "TNX0000000114");
    }
}
