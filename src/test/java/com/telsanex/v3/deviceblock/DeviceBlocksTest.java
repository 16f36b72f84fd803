package com.telsanex.v3.deviceblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;
import com.telsanex.v3.deviceblock.communication.LockActivity;
import com.telsanex.v3.deviceblock.communication.MusicActivity;
import com.telsanex.v3.deviceblock.electricmachinery.DuyaCurtainsSettingActivity;
import com.telsanex.v3.deviceblock.electricmachinery.KHCurtainsActivity;
import com.telsanex.v3.deviceblock.lamp.DimmerLightsActivity;
import com.telsanex.v3.deviceblock.lamp.colorlampNew.ColorLampNewActivity;
import com.telsanex.v3.deviceblock.powersupply.PowerSupplyActivity;
import com.telsanex.v3.deviceblock.wireless.Wireless2KeysActivity;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.v5.main.my.common.manager.SystemPasswordPreferenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import cloudstub.CloudServer;
import testsupport.CloudSupport;
import testsupport.Sounds;

/** Every device block opens on a synced device of its kind (the view type the home screen maps to it). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBlocksTest {

    /** Block screen (plain and device-group forms) to a view type the home screen opens it for. */
    public static final Map<String, String> VIEW_TYPES = new HashMap<>();

    static {
        String[] pairs = {"GasValve", "9027", "HengBo", "6011", "ColorLampNew", "9092", "ModifyColorLampName", "9092",
                "ColorLamp", "9090", "PowerSupply", "1001", "WirelessCurtains", "5001", "Wireless1Keys", "5002",
                "Wireless2Keys", "5003", "Wireless3Keys", "5005", "Wireless7Keys", "5006", "WirelessShutter", "5010",
                "InfraredAirConditioner", "4003", "Infrared1Keys", "4006", "Infrared7Keys", "4007", "InfraredMusic", "4029",
                "InfraredAmplifier", "4028", "Infrared3Keys", "4026", "Infrared24Keys", "4024", "InfraredTV24Keys", "4002",
                "Infrared9Keys", "4009", "Infrared18Keys", "4018", "WaterMeter", "9017", "WaterShowSetting", "9017",
                "ElectricMachinery", "9004", "KHCurtains", "9020", "DuyaCurtainsActitivy", "9022",
                "DuyaCurtainsSetting", "9022", "LBBlock", "9120", "AirConditioner", "9005", "Warm", "9016",
                "Heating", "9006", "Music", "9009", "TelsaNexMusic", "9089", "Lock", "9003", "BluetoothLock", "9033",
                "Power", "9007", "PowerPriceSetting", "9007", "NewWind", "9014", "AOSmith", "9001"};
        for (int i = 0; i < pairs.length; i += 2) {
            String name = pairs[i].endsWith("Actitivy") ? pairs[i] : pairs[i] + "Activity";
            VIEW_TYPES.put(name, pairs[i + 1]);
            VIEW_TYPES.put("DG" + name, pairs[i + 1]);
        }
    }

    @Before
    public void logIn() throws Exception {
        V3Session.login();
    }

    /** The blocks' background loads end in their own test, on its database, before the next test. */
    @After
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        V3Session.until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void opens(String pkg) throws Exception {
        assertEquals(Collections.emptyList(), V3Session.openPackage("com.telsanex.v3.deviceblock" + pkg, VIEW_TYPES));
    }

    /** Switches D1 through the block and reads its state back from the cloud stand-in. */
    public static void switchAndReadBack(String action, boolean open) throws Exception {
        PowerSupplyActivity block = V3Session.open(PowerSupplyActivity.class, V3Session.device("D1"));
        if (action != null) {
            block.new ControlDeviceTask(block.device, "1", action, "D1", "", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        block.device.setState(open ? "0" : "1");
        block.new UpdateDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(open, block.device.isOpen());
    }

    @Test
    public void switchOfABlockChangesTheDeviceAtTheCloud() throws Exception {
        switchAndReadBack("1", true);
        switchAndReadBack("0", false);
    }

    /** The dimmer's page shows the seed's level as the older screens read it; a level set there is the cloud's, and the page reads it back. */
    @Test
    public void dimmerShowsItsLevelAndALevelSetThereIsReadBack() throws Exception {
        DimmerLightsActivity block = V3Session.open(DimmerLightsActivity.class, V3Session.device("D2"));
        assertEquals("60%", ((TextView) block.findViewById(R.id.tv_progress)).getText().toString());
        block.new ControlDeviceTask("2", "40").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle(); // the page keeps the level it sent ("40")
        assertEquals("[D2//1/brightnessvalue:40]", CloudSupport.start().commands().toString());
        block.new UpdateDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("V:40", block.device.getValue());
    }

    /** The colour temperature lamp reads its seed value (2700K at 80) as "r:g:b:brightness"; a cool colour tapped there is the cloud's temperature, read back. */
    @Test
    public void colourLampShowsItsColourAndAColourTappedThereIsReadBack() throws Exception {
        ColorLampNewActivity block = V3Session.open(ColorLampNewActivity.class, V3Session.device("D14"));
        assertEquals("255:169:87:80", block.device.getValue());
        GridView grid = block.findViewById(R.id.grid_view);
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.relative_layout).performClick(); // "0:210:255:100"
        cloudstub.CloudServer cloud = CloudSupport.start();
        V3Session.until(() -> cloud.commands().size() > 0 && block.findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE);
        assertEquals("[D14/16/2/brightnessvalue:100;colortempvalue:6500]", cloud.commands().toString());
        block.new UpdateDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("204:219:255:100", block.device.getValue());
    }

    /** The curtain opened on its page (key 16, action 1) is the cloud's, opened fully, and the page reads 100 % back. */
    @Test
    public void curtainOpenedOnItsPageIsReadBackOpenedFully() throws Exception {
        KHCurtainsActivity block = V3Session.open(KHCurtainsActivity.class, V3Session.device("D3"));
        CloudServer cloud = CloudSupport.start();
        block.findViewById(R.id.btn_preview).performClick();
        V3Session.until(() -> !cloud.commands().isEmpty());
        block.findViewById(R.id.btn_pause).performClick(); // stops the page's travel; the curtain stays where it is
        V3Session.until(() -> cloud.commands().size() == 2);
        assertEquals("[D3/16/1/opendegree:100, D3/16/2/]", cloud.commands().toString());
        block.new UpdateDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", block.device.getVValue());
        assertEquals(true, block.device.isOpen());
    }

    /** The offline blinds' edit menu: Clear code has the device clear its code (key 160, action 0), not check it. */
    @Test
    public void blindsClearCodeClearsTheCode() throws Exception {
        Device device = V3Session.device("D3");
        device.setViewType("9021");
        device.setIsOnline("0");
        new DeviceAct(RuntimeEnvironment.getApplication()).updateDevice(device);
        DuyaCurtainsSettingActivity block = V3Session.open(DuyaCurtainsSettingActivity.class, device);
        CloudServer cloud = CloudSupport.start();
        block.editButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Clear code
        V3Session.until(() -> !cloud.commands().isEmpty());
        assertEquals("[D3/160//matchcodestate:0]", cloud.commands().toString());
    }

    /** The two-key switch's pop-up: a tap on the sound key of its bar turns the buttons' sound off. */
    @Test
    public void twoKeySwitchsSoundKeyOnTheBarTurnsTheSoundOff() throws Exception {
        Device device = V3Session.device("D1");
        device.setViewType(VIEW_TYPES.get("Wireless2KeysActivity"));
        Wireless2KeysActivity block = V3Session.open(Wireless2KeysActivity.class, device);
        View sound = block.findViewById(R.id.block_bar).findViewById(R.id.btn_sound);
        assertTrue(sound.isShown());
        sound.performClick();
        assertFalse(block.getSharedPreferences("general", 0).getBoolean("audio", true));
    }

    /** The two-key switch's keys sound as the older app's sound switch (its bar's sound key) says, not as the newer app's. */
    @Test
    public void twoKeySwitchsKeysSoundWhileItsSoundIsOn() throws Exception {
        Device device = V3Session.device("D1");
        device.setViewType(VIEW_TYPES.get("Wireless2KeysActivity"));
        Wireless2KeysActivity block = V3Session.open(Wireless2KeysActivity.class, device);
        block.findViewById(R.id.tv_on).performClick(); // the newer app's sound is off
        assertEquals(Collections.singletonList("sound/sb.WAV"), Sounds.played());
        block.findViewById(R.id.block_bar).findViewById(R.id.btn_sound).performClick();
        SystemPasswordPreferenceManager.setAudio(block, true);
        block.findViewById(R.id.tv_off).performClick();
        assertEquals(Collections.singletonList("sound/sb.WAV"), Sounds.played());
    }

    /** A 9029 music player's style key opens the style picker. */
    @Test
    public void musicPlayersStyleKeyOpensTheStylePicker() throws Exception {
        Device device = V3Session.device("D23");
        device.setViewType("9029");
        MusicActivity block = V3Session.open(MusicActivity.class, device);
        block.findViewById(R.id.style_layout).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The lock's pop-up gives its slider no listener; a finger lifted at its top moves it to the end. */
    @Test
    public void locksSliderTakesAFinger() throws Exception {
        Device device = V3Session.device("D1");
        device.setViewType("9003");
        SeekBar bar = V3Session.open(LockActivity.class, device).findViewById(R.id.seek_bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(bar.getMax(), bar.getProgress());
    }

    @Test
    public void gasValveOpens() throws Exception {
        opens("");
    }

    @Test
    public void communicationBlocksOpen() throws Exception {
        opens(".communication");
    }

    @Test
    public void motorBlocksOpen() throws Exception {
        opens(".electricmachinery");
    }

    @Test
    public void infraredBlocksOpen() throws Exception {
        opens(".infrared");
    }

    @Test
    public void lampBlocksOpen() throws Exception {
        opens(".lamp");
        opens(".lamp.colorlampNew");
        opens(".powersupply");
    }

    @Test
    public void sensorBlocksOpen() throws Exception {
        opens(".quantizedsensor");
        opens(".triggersensor");
        opens(".watermeter");
    }

    @Test
    public void wirelessBlocksOpen() throws Exception {
        opens(".wireless");
    }
}
