package com.telsanex.v3.devicegroupblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;
import com.telsanex.v3.deviceblock.DeviceBlocksTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Sounds;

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

    /** On a fresh start the scene pop-up's Sound key turns the key sound off: the flag reads off, its Execute key plays nothing, and the pop-up opens showing it off. */
    @Test
    public void scenesSoundKeyTurnsTheSoundOffOnAFreshStart() throws Exception {
        V3Session.login();
        SceneBlockActivity scene = V3Session.open(SceneBlockActivity.class, V3Session.device("D1"));
        scene.findViewById(R.id.btn_sound).performClick();
        assertFalse(scene.getSharedPreferences("general", 0).getBoolean("audio", true));
        scene.findViewById(R.id.switch_button).performClick();
        assertEquals(Collections.emptyList(), Sounds.played());
        SceneBlockActivity again = V3Session.open(SceneBlockActivity.class, V3Session.device("D1"));
        assertEquals(R.drawable.btn_sound_off, shadowOf(again.findViewById(R.id.btn_sound).getBackground()).getCreatedFromResId());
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
