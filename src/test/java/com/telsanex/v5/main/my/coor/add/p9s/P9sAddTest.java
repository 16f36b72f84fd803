package com.telsanex.v5.main.my.coor.add.p9s;

import android.app.Activity;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.host.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The P9S air switch gateway added by wire: its list row, the wired way, its number, the wiring and light steps. */
@RunWith(RobolectricTestRunner.class)
public class P9sAddTest {

    @Test
    public void aWiredP9sIsBound() throws Exception {
        Screens.login();
        Activity input = Steps.family(R.id.setting_intelligent_air_switch, R.id.add_p9s, R.id.is_line);
        Activity result = Steps.walk(Steps.type(input, "TNX0000000111"), P9sCoorConnectLineActivity.class,
                P9sCoorAddStep1Activity.class, P9sCoorAddStep2Activity.class, DeviceAddStateActivity.class);
        Steps.assertBound(result, "TNX0000000111");
    }
}
