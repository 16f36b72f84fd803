/*
 * Drives the music player and amplifier screens under Robolectric: taps, seek bar releases, list
 * item clicks and a touch on a word each make the screens send commands. The cloud server records
 * these commands in order, and the tests compare that list. Several tests then clear the local
 * device store, sync from the cloud and reopen the screen, so a value can only be read back if the
 * cloud kept it. Each test logs in first; those that count commands start the cloud server before
 * opening a screen. The key name test goes through the name editor that the amplifier starts for a
 * result.
 */
package com.telsanex.v5.device.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import cloudstub.CloudServer;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.AmplifierActivity.AmplifierActivity;
import com.telsanex.v5.device.DeviceKeyNameActivity;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Music player D23 and amplifier D27: their controls reach the cloud and show on screen, and the amplifier's key names are kept. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {

    @Test
    public void playAndVolumeReachTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        MusicDeviceActivity a = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        // The title and volume come from the device's current report before any control is
        // touched.
        assertEquals("Morning", a.tvMusic.getText().toString());
        assertEquals(30, a.sbSound.getProgress());
        assertTrue(a.findViewById(R.id.iv_music_play).isSelected()); // paused: the play sign
        a.findViewById(R.id.iv_music_play).performClick();
        // The play key's selected state is awaited after the click rather than read at once.
        DeviceScreens.await(() -> !a.findViewById(R.id.iv_music_play).isSelected());
        assertFalse(a.findViewById(R.id.iv_music_play).isSelected());
        // The test sets the progress and then calls the listener's onStopTrackingTouch itself, as
        // a released finger would.
        a.sbSound.setProgress(70);
        shadowOf(a.sbSound).getOnSeekBarChangeListener().onStopTrackingTouch(a.sbSound);
        DeviceScreens.await(() -> cloud.commands().size() == 2);
        // Play and volume are recorded in the order they were done, each command starting with the
        // device number.
        assertEquals(Arrays.asList("D23/80/1/playstate:1", "D23/48/1/volume:70"), cloud.commands());
        // The percentage text follows the new progress: 70 shows as 70%.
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
        // After the store is cleared and synced, the reopened page can only show 51 if the cloud
        // returned it.
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        MusicDeviceActivity again = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        assertEquals(51, again.sbSound.getProgress());
    }

    /** The model's config lists its sources and play modes; a source and a mode tapped reach the cloud, and the page reopened after a sync reads the source. */
    @Test
    public void sourcesAndPlayModesAreListedAndAChoiceReachesTheCloud() throws Exception {
        DeviceScreens.login();
        // The product configs for 9009 are set before the screen opens, so the source and mode
        // lists come from them.
        DeviceScreens.productConfigs("9009");
        CloudServer cloud = testsupport.CloudSupport.start();
        MusicDeviceActivity a = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        RecyclerView list = a.rvMusicMode;
        assertEquals(4, list.getAdapter().getItemCount()); // USB, AUX, FM, BLUE
        // Index 2 is the third source in the list.
        DeviceScreens.item(list, 2).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        // Switching tabs refills the same RecyclerView with the play modes, five entries instead
        // of four.
        a.mTb.getChildAt(1).performClick(); // the play mode tab
        assertEquals(5, list.getAdapter().getItemCount());
        DeviceScreens.item(list, 2).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 2);
        // Each command carries the chosen entry's code, not its list position: position 2 gives
        // soundsource:9 on the source tab and playmode:3 on the mode tab.
        assertEquals(Arrays.asList("D23/32/1/soundsource:9", "D23/83/1/playmode:3"), cloud.commands());
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        MusicDeviceActivity again = DeviceScreens.open(MusicDeviceActivity.class, new Intent().putExtra("device_no", "D23"));
        // After the sync, the source at the tapped position 2 is shown as selected.
        assertTrue(DeviceScreens.item(again.rvMusicMode, 2).isSelected());
    }

    /** The amplifier D27: power, the third input (a finger on its word) and volume up reach the cloud as its commands. */
    @Test
    public void amplifierPowerInputAndVolumeReachTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        AmplifierActivity a = DeviceScreens.open(AmplifierActivity.class, new Intent().putExtra("device_no", "D27"));
        // The power key's command is awaited before the input is touched, so the order of the
        // recorded list is fixed.
        a.findViewById(R.id.ht_on).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        View word = a.findViewById(R.id.tv_btn3);
        assertEquals("HDMI-3", ((TextView) word).getText().toString());
        // The word is hit at its centre through the window's decor view, so the touch passes down
        // the view tree as a finger's would instead of calling performClick: x is its left edge
        // plus half its width, and y is its top plus half its height.
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        // DOWN and UP share one down time and lie 50 ms apart, a tap well short of a long press.
        long down = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        DeviceScreens.await(() -> cloud.commands().size() == 2);
        a.findViewById(R.id.iv_sound_up).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 3);
        // Power, the third input's source and volume up are recorded in that order.
        assertEquals(Arrays.asList("D27/16/1/0", "D27/32/1/soundsource:28", "D27/49/1/240"), cloud.commands());
    }

    /** The amplifier's inputs share one key code: key 1 named TV and key 2 named Game both read back when it is opened again. */
    @Test
    public void amplifierKeyNamesAreEachKept() throws Exception {
        DeviceScreens.login();
        AmplifierActivity a = DeviceScreens.open(AmplifierActivity.class, new Intent().putExtra("device_no", "D27"));
        DeviceScreens.await(() -> true);
        String[][] names = {{"HDMI-1", "TV"}, {"HDMI-2", "Game"}};
        int[] bands = {R.id.rl_btn1, R.id.rl_btn2};
        for (int i = 0; i < 2; i++) {
            // A long press on each key's band starts the name editor for a result; the test builds
            // that editor from the started intent taken from the shadow.
            a.findViewById(bands[i]).performLongClick();
            DeviceKeyNameActivity n = Robolectric.buildActivity(DeviceKeyNameActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
            HelveticaEditText field = n.findViewById(R.id.name_et);
            // The editor opens with the key's current name: HDMI-1, then HDMI-2.
            assertEquals(names[i][0], field.getText().toString());
            field.setText(names[i][1]);
            // The toolbar's right text saves the name, and the loop waits for the editor to finish
            // before it edits the next key.
            n.toolbarRightTextView.performClick();
            DeviceScreens.await(n::isFinishing);
        }
        AmplifierActivity again = DeviceScreens.open(AmplifierActivity.class, new Intent().putExtra("device_no", "D27"));
        TextView key1 = again.findViewById(R.id.tv_btn1), key2 = again.findViewById(R.id.tv_btn2);
        // Key 2 is awaited because it was saved last; key 1 must still read TV, so the second save
        // did not replace the first even though the keys share one key code.
        DeviceScreens.await(() -> "Game".equals(key2.getText().toString()));
        assertEquals("TV", key1.getText().toString());
        assertEquals("Game", key2.getText().toString());
    }
}
