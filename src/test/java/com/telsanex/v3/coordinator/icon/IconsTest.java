/*
 * Renames the synced device D1 in IconActivity, taps its icon and then the toolbar's right text,
 * and waits for the screen to finish. It then logs in again so the devices are synced from the
 * server that CloudSupport starts, and reads the saved name back from the local store.
 */
package com.telsanex.v3.coordinator.icon;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconsTest {

    @Test
    public void aDeviceNamedWithItsIconPickedIsSavedAtTheCloud() throws Exception {
        V3Session.login();
        IconActivity screen = V3Session.open(IconActivity.class, V3Session.device("D1"));
        ((EditText) screen.findViewById(R.id.tv_name)).setText("Reading lamp");
        screen.findViewById(R.id.img_icon).performClick();
        screen.toolbarRightTextView.performClick();
        // Runs the main looper until the screen finishes, at most 30 s, giving the save's
        // background work time to answer.
        V3Session.until(screen::isFinishing);
        // a new login syncs the devices from the cloud stand-in
        V3Session.login();
        assertEquals("Reading lamp", V3Session.device("D1").getName());
    }
}
