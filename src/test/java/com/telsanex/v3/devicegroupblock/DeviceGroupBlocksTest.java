package com.telsanex.v3.devicegroupblock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.telsanex.v3.V3Session;
import com.telsanex.v3.deviceblock.DeviceBlocksTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every device-group block opens on a synced device of its kind. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupBlocksTest {

    @Test
    public void sceneRunsItsItemsAtTheCloud() throws Exception {
        V3Session.login();
        DeviceBlocksTest.switchAndReadBack("1", true);
        com.telsanex.core.model.Pattern night = com.telsanex.core.model.Pattern.listAll(com.telsanex.core.model.Pattern.class).get(0);
        SceneBlockActivity scene = V3Session.open(SceneBlockActivity.class, V3Session.device("D1"));
        scene.new ControlPatternTask(night).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        // the seed's "Good night" turns D1 off
        DeviceBlocksTest.switchAndReadBack(null, false);
    }

    @Test
    public void everyGroupBlockOpens() throws Exception {
        V3Session.login();
        for (String pkg : new String[]{"", ".communication", ".electricmachinery", ".infrared", ".lamp", ".powersupply", ".wireless"}) {
            assertEquals(Collections.emptyList(),
                    V3Session.openPackage("com.telsanex.v3.devicegroupblock" + pkg, DeviceBlocksTest.VIEW_TYPES));
        }
    }
}
