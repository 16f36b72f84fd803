/*
 * Checks the power supply screens: each listed activity opens, the energy page shows today's
 * consumption from the cloud, and its chart view keeps light text on a dark background. It also
 * checks that a switch made with the power button is kept by the cloud across a clear and sync.
 * Every test logs in through the @Before method, and the switch test sets the device back off at
 * the cloud at its end.
 */
package com.telsanex.v5.device.powersupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.widget.itemview.PowerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerSupplyScreensTest {

    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    @Test
    public void powerSupplyScreensOpen() {
        // Both PowerSupplyActivity and DGPowerSupplyActivity open with the same codes, while the
        // page activity opens with its own.
        DeviceScreens.assertOpen(new Object[][] {
                {PowerSupplyActivity.class, "1", "1001"}, {PowerSupplyPageActivity.class, "1", "1009"},
                {DGPowerSupplyActivity.class, "1", "1001"}}, new Intent());
    }

    /** The energy lamp's energy page: today's consumption from its readings at the cloud. */
    @Test
    public void energyPageShowsTheLampsConsumptionOfToday() throws Exception {
        PowerSupplyPageActivity a = DeviceScreens.open(PowerSupplyPageActivity.class, new Intent().putExtra("device_no", "D80"));
        TextView used = a.findViewById(R.id.cur_time_value);
        // The test waits for the exact expected text, because the value only shows once the
        // readings have been fetched.
        DeviceScreens.await(() -> "0.75kWh".equals(used.getText().toString()));
        assertEquals("0.75kWh", used.getText().toString());
    }

    /** The lamp's chart page (up_image) lies on a dark ground of its own, its texts light on it, whatever the host paints. */
    @Test
    public void chartPageWritesLightTextsOnItsOwnDarkGround() throws Exception {
        PowerSupplyPageActivity a = DeviceScreens.open(PowerSupplyPageActivity.class, new Intent().putExtra("device_no", "D80"));
        // Tapping up_image switches the page to its chart view before the colours are read.
        a.findViewById(R.id.up_image).performClick();
        TextView used = a.findViewById(R.id.cur_time_value), day = a.findViewById(R.id.day_btn);
        // Luminance runs from 0 to 1; both the value and the day button must be above 0.6 to count
        // as light.
        assertTrue(Color.luminance(used.getCurrentTextColor()) > 0.6f && Color.luminance(day.getCurrentTextColor()) > 0.6f);
        // The ground is the background of the value's parent, which must be a plain ColorDrawable
        // or the cast fails; below 0.1 counts as dark.
        int ground = ((ColorDrawable) ((View) used.getParent()).getBackground()).getColor();
        assertTrue("ground luminance " + Color.luminance(ground), Color.luminance(ground) < 0.1f); // the #ffa200 bars show on it
    }

    @Test
    public void powerButtonSwitchesTheCeilingLightAtTheCloud() throws Exception {
        PowerSupplyActivity a = DeviceScreens.open(PowerSupplyActivity.class, new Intent().putExtra("device_no", "D1"));
        PowerView power = a.findViewById(R.id.power_view);
        // The PowerView's click listener is called directly rather than through a touch.
        power.onPowerClickListener.onClick(power);
        // Waits for the local state to reach 1, then clears and syncs, so the assertion reads what
        // the cloud kept.
        DeviceScreens.await(() -> "1".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState()));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());
        DeviceScreens.switchAtCloud("D1", "0"); // the seed's state, for the tests that follow
    }
}
