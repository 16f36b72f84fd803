/*
 * Checks that the sequencer's second channel on and off buttons each change the device's state at
 * the cloud. After each click the test waits for the local state, then clears the local store and
 * syncs, so the assertion reads the state the cloud returned. Both halves use the same screen, and
 * the device ends the test off again.
 */
package com.telsanex.v5.device.sequencer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SequencerScreenTest {

    @Test
    public void channelButtonsSwitchTheSequencerAtTheCloud() throws Exception {
        DeviceScreens.login();
        SequencerActivity a = DeviceScreens.open(SequencerActivity.class, new Intent().putExtra("device_no", "D16"));
        a.findViewById(R.id.iv_btn_on2).performClick();
        DeviceScreens.await(() -> "1".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D16").getState()));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D16").getState());

        // The off button on the same channel takes the state back to 0, checked the same way.
        a.findViewById(R.id.iv_btn_off2).performClick();
        DeviceScreens.await(() -> "0".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D16").getState()));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("0", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D16").getState());
    }
}
