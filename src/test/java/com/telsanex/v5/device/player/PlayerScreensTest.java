package com.telsanex.v5.device.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import cloudstub.CloudServer;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player D24 (on, paused): play, the arrow keys and power reach the cloud as its commands. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    @Test
    public void playArrowAndPowerReachTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        PlayerActivity a = DeviceScreens.open(PlayerActivity.class, new Intent().putExtra("device_no", "D24"));
        for (int id : new int[] {R.id.play_btn, R.id.btn_up, R.id.power_btn}) {
            int n = cloud.commands().size();
            a.findViewById(id).performClick();
            DeviceScreens.await(() -> cloud.commands().size() > n);
        }
        assertEquals(Arrays.asList("D24/80/1/playstate:1", "D24/49/1/4", "D24/16/0/0"), cloud.commands());
    }

    /** A player whose last report names its play state without a value still opens with its play key. */
    @Test
    public void aPlayStateWithoutAValueOpensThePlayer() throws Exception {
        DeviceScreens.login();
        TbDevice d = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D24");
        d.setValue("playstate:");
        DeviceTaskHandler.getInstance().put(d);
        PlayerActivity a = DeviceScreens.open(PlayerActivity.class, new Intent().putExtra("device_no", "D24"));
        assertTrue(a.findViewById(R.id.play_btn).isShown());
    }
}
