package com.telsanex.v5.device.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import cloudstub.CloudServer;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.AmplifierActivity.AmplifierActivity;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music player D23 and amplifier D27: their controls reach the cloud and show on screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {

    @Test
    public void playAndVolumeReachTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        MusicDeviceActivity a = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        assertEquals("Morning", a.tvMusic.getText().toString());
        assertEquals(30, a.sbSound.getProgress());
        assertTrue(a.findViewById(R.id.iv_music_play).isSelected()); // paused: the play sign
        a.findViewById(R.id.iv_music_play).performClick();
        DeviceScreens.await(() -> !a.findViewById(R.id.iv_music_play).isSelected());
        assertFalse(a.findViewById(R.id.iv_music_play).isSelected());
        a.sbSound.setProgress(70);
        shadowOf(a.sbSound).getOnSeekBarChangeListener().onStopTrackingTouch(a.sbSound);
        DeviceScreens.await(() -> cloud.commands().size() == 2);
        assertEquals(Arrays.asList("D23/80/1/playstate:1", "D23/48/1/volume:70"), cloud.commands());
        assertEquals("70%", a.tvSeek.getText().toString());
    }

    /** The volume set is the player's own: the page reopened after a fresh sync reads it back. */
    @Test
    public void volumeSetIsReadBackAfterASync() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        MusicDeviceActivity a = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        a.sbSound.setProgress(51);
        shadowOf(a.sbSound).getOnSeekBarChangeListener().onStopTrackingTouch(a.sbSound);
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        MusicDeviceActivity again = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        assertEquals(51, again.sbSound.getProgress());
    }

    /** The model's config lists its sources and play modes; a source and a mode tapped reach the cloud, and the page reopened after a sync reads the source. */
    @Test
    public void sourcesAndPlayModesAreListedAndAChoiceReachesTheCloud() throws Exception {
        DeviceScreens.login();
        DeviceScreens.productConfigs("9009");
        CloudServer cloud = testsupport.CloudSupport.start();
        MusicDeviceActivity a = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        RecyclerView list = a.rvMusicMode;
        assertEquals(4, list.getAdapter().getItemCount()); // USB, AUX, FM, BLUE
        DeviceScreens.item(list, 2).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        a.mTb.getChildAt(1).performClick(); // the play mode tab
        assertEquals(5, list.getAdapter().getItemCount());
        DeviceScreens.item(list, 2).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 2);
        assertEquals(Arrays.asList("D23/32/1/soundsource:9", "D23/83/1/playmode:3"), cloud.commands());
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        MusicDeviceActivity again = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        assertTrue(DeviceScreens.item(again.rvMusicMode, 2).isSelected());
    }

    /** The amplifier D27: power, the third input and volume up reach the cloud as its commands. */
    @Test
    public void amplifierPowerInputAndVolumeReachTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        AmplifierActivity a = DeviceScreens.open(AmplifierActivity.class, new Intent().putExtra("device_no", "D27"));
        for (int id : new int[] {R.id.ht_on, R.id.rl_btn3, R.id.iv_sound_up}) {
            int n = cloud.commands().size();
            a.findViewById(id).performClick();
            DeviceScreens.await(() -> cloud.commands().size() > n);
        }
        assertEquals(Arrays.asList("D27/16/1/0", "D27/32/1/soundsource:28", "D27/49/1/240"), cloud.commands());
    }
}
