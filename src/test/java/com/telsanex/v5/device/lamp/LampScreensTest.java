/*
 * Checks the lamp screens: each listed activity opens, and a touch released on the dimmer's
 * vertical seek bar sends a brightness that the cloud keeps. The proof is that the brightness
 * survives clearing the local device store and syncing again. Every test logs in through the
 * @Before method, and the off test switches the device back on at the cloud when it ends.
 */
package com.telsanex.v5.device.lamp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.bichromatic.BichromaticTempActivity;
import com.telsanex.v5.device.lamp.colorlampnew.ColorLampNewActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LampScreensTest {

    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    @Test
    public void lampScreensOpen() {
        // Each row names an activity and two string codes passed to assertOpen with it; all rows
        // share one empty intent.
        DeviceScreens.assertOpen(new Object[][] {
                {DimmerLightsActivity.class, "2", "2001"}, {ChangeAdjustLightNameActivity.class, "9", "9090"},
                {ColorLampNewActivity.class, "9", "9090"}, {BichromaticTempActivity.class, "9", "9091"}}, new Intent());
    }

    @Test
    public void dimmerSlidToZeroTurnsTheLampOffAtTheCloud() throws Exception {
        DimmerLightsActivity a = DeviceScreens.open(DimmerLightsActivity.class, new Intent().putExtra("device_no", "D2"));
        // the finger lifts below the bottom of the vertical bar: 0%
        a.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100000, 0));
        // A state of 0 in the local store shows the command went out; the store is then cleared
        // and synced, so the assertion reads what the cloud returned rather than the local write.
        DeviceScreens.await(() -> "0".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D2").getState()));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("0", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D2").getState());
        DeviceScreens.switchAtCloud("D2", "1"); // the seed's state, for the tests that follow
    }

    @Test
    public void dimmerOfA2016ModelShowsItsLevel() {
        // The percentage text is read straight after opening, with no await.
        DimmerLightsActivity a = DeviceScreens.open(DimmerLightsActivity.class,
                new Intent().putExtra("device_no", DeviceScreens.device("T9", "2", "2016")));
        assertEquals("60%", a.percentageTextView.getText().toString());
    }

    @Test
    public void dimmerSlidToALevelKeepsThatLevelAtTheCloud() throws Exception {
        DimmerLightsActivity a = DeviceScreens.open(DimmerLightsActivity.class, new Intent().putExtra("device_no", "D2"));
        // The bar is laid out 80 wide and 100 high, so a touch position maps to a percentage: y 70
        // lies 30 up from the bottom of 100, which gives 30.
        a.seekBar.layout(0, 0, 80, 100);
        // the finger lifts 30% up the bar
        a.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 70, 0));
        // This level is read from the device's brightnessvalue field, not its state; the clear and
        // sync that follow show the cloud kept 30.
        DeviceScreens.await(() -> "30".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D2").getValue("brightnessvalue")));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("30", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D2").getValue("brightnessvalue"));
    }
}
