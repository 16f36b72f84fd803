package com.telsanex.v3.devicegroupblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.Pattern;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;
import com.telsanex.v3.deviceblock.DeviceBlocksTest;
import com.telsanex.v3.devicegroupblock.electricmachinery.DGKHCurtainsActivity;
import com.telsanex.v3.devicegroupblock.electricmachinery.DGLBBlockActivity;
import com.telsanex.v3.devicegroupblock.powersupply.DGPowerSupplyActivity;
import com.telsanex.v3.main.home.HomeActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import cloudstub.CloudServer;
import testsupport.CloudSupport;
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

    /** A second run of the scene while the first still runs is not sent: the cloud carries out the scene once. */
    @Test
    public void sceneStartedAgainWhileItRunsRunsOnce() throws Exception {
        V3Session.login();
        com.telsanex.core.model.Pattern night = com.telsanex.core.model.Pattern.listAll(com.telsanex.core.model.Pattern.class).get(0);
        SceneBlockActivity scene = V3Session.open(SceneBlockActivity.class, V3Session.device("D1"));
        CloudServer cloud = CloudSupport.start();
        ExecutorService one = Executors.newSingleThreadExecutor();
        scene.new ControlPatternTask(night).executeOnExecutor(one);
        scene.new ControlPatternTask(night).executeOnExecutor(one);
        one.shutdown();
        assertTrue(one.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // the seed's "Good night" turns D1 off and closes the curtain D3
        assertEquals("[D1/1/0/, D3/1/0/opendegree:0]", cloud.commands().toString());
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

    /** Home's Scenes tab holds the house's power-supply lights (D1, D80 and the porch and stair lights) as one "All power supply" row; its pop-up's On, then Off, switch each of them at the cloud. */
    @Test
    public void homesPowerSupplyGroupRowSwitchesEachOfItsDevicesAtTheCloud() throws Exception {
        V3Session.login();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        V3Session.until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()); // earlier cases' tasks end first, as on a fresh start
        HomeActivity home = V3Session.open(HomeActivity.class, V3Session.device("D1"));
        V3Session.named(home.getWindow().getDecorView(), "Scenes").performClick();
        ListView list = home.sceneFragment.getView().findViewById(R.id.scroll);
        int[] row = {-1};
        V3Session.until(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) { // the list gets its rows once the database is read
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Pattern && "All power supply ".equals(((Pattern) item).getName())) row[0] = i;
            }
            return row[0] >= 0;
        });
        while (shadowOf(home).getNextStartedActivity() != null) ; // what opened before the tap is not the tap's
        list.performItemClick(null, row[0], 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DGPowerSupplyActivity.class.getName(), opened.getComponent().getClassName());
        DGPowerSupplyActivity group = Robolectric.buildActivity(DGPowerSupplyActivity.class, opened).setup().get();
        CloudServer cloud = CloudSupport.start();
        group.findViewById(R.id.tv_on).performClick();
        V3Session.until(() -> cloud.commands().size() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pop-up takes the next key after 400 ms
        group.findViewById(R.id.tv_off).performClick();
        V3Session.until(() -> cloud.commands().size() == 8);
        assertEquals("[D1/4/1/, D80/4/1/, D160/4/1/, D161/4/1/, D1/4/0/, D80/4/0/, D160/4/0/, D161/4/0/]", cloud.commands().toString());
        group.findViewById(R.id.btn_close).performClick();
        assertTrue(group.isFinishing());
    }

    /** A key of the group's motor block (its Open) goes to each device of the group at the cloud, not to the first alone. */
    @Test
    public void motorBlocksKeySwitchesEachDeviceOfTheGroup() throws Exception {
        V3Session.login();
        Device first = V3Session.device("D1");
        first.setViewType("9120");
        DeviceGroup group = new DeviceGroup();
        group.setDevices(Arrays.asList(first, V3Session.device("D80")));
        group.setFirstOnlineDevice(first);
        DGLBBlockActivity block = Robolectric.buildActivity(DGLBBlockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DGLBBlockActivity.class).putExtra("device_group", group)).setup().get();
        CloudServer cloud = CloudSupport.start();
        block.findViewById(R.id.checktextview_1).performClick();
        V3Session.until(() -> cloud.commands().size() == 2);
        assertEquals("[D1/16/1/, D80/16/1/]", cloud.commands().toString());
    }

    /** A curtain set on the group's curtain page (its curtain touched and let go) goes to each curtain of the group at the cloud. */
    @Test
    public void curtainPageSetsEachCurtainOfTheGroup() throws Exception {
        V3Session.login();
        Device first = V3Session.device("D3");
        DeviceGroup group = new DeviceGroup();
        group.setDevices(Arrays.asList(first, V3Session.device("D22")));
        group.setFirstOnlineDevice(first);
        DGKHCurtainsActivity block = Robolectric.buildActivity(DGKHCurtainsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DGKHCurtainsActivity.class).putExtra("device_group", group)).setup().get();
        CloudServer cloud = CloudSupport.start();
        View curtain = block.findViewById(R.id.horizontal_curtain);
        curtain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        curtain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        V3Session.until(() -> cloud.commands().size() == 2);
        assertEquals("[D3/16/0/opendegree:0, D22/16/5/0]", cloud.commands().toString());
    }

    /** The group's curtain page's Open goes to each curtain of the group at the cloud. */
    @Test
    public void curtainPagesOpenOpensEachCurtainOfTheGroup() throws Exception {
        V3Session.login();
        Device first = V3Session.device("D3");
        DeviceGroup group = new DeviceGroup();
        group.setDevices(Arrays.asList(first, V3Session.device("D22")));
        group.setFirstOnlineDevice(first);
        DGKHCurtainsActivity block = Robolectric.buildActivity(DGKHCurtainsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DGKHCurtainsActivity.class).putExtra("device_group", group)).setup().get();
        CloudServer cloud = CloudSupport.start();
        block.findViewById(R.id.btn_preview).performClick();
        V3Session.until(() -> cloud.commands().size() == 2);
        assertEquals("[D3/16/1/opendegree:100, D22/16/1/]", cloud.commands().toString());
        block.findViewById(R.id.btn_pause).performClick(); // stops the page's travel
        V3Session.until(() -> cloud.commands().size() == 4);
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
