/*
 * Robolectric check that K8SeriesPanelActivity, opened after Session.logIn with device_no D1 as
 * its only extra, is not finishing once it has been opened.
 */
package com.telsanex.v5.main.comon;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.telsanex.v5.main.home.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class K8SeriesPanelActivityTest {

    @Test
    public void opensWithTheDeviceCommonDeviceUtilsPasses() throws Exception {
        Session.logIn(RuntimeEnvironment.getApplication());
        K8SeriesPanelActivity screen = Session.open(K8SeriesPanelActivity.class, new Intent().putExtra("device_no", "D1"));
        assertFalse(screen.isFinishing());
    }
}
