package com.telsanex.v5.device.floorheating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import cloudstub.CloudServer;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.bubbleupview.FloorNumberScroller;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloorHeatingScreenTest {

    @Test
    public void wheelSetsTheTemperatureAtTheCloudAndOnScreen() throws Exception {
        DeviceScreens.login();
        Intent extras = new Intent().putExtra("device_no", "D11");
        FloorHeatingPageActivity a = DeviceScreens.open(FloorHeatingPageActivity.class, extras);
        FloorNumberScroller wheel = a.findViewById(R.id.floor_heating_number);
        assertEquals("20.0", shown(wheel));
        // the wheel comes to rest two half degrees higher (Robolectric measures it with no height to drag)
        wheel.setValue(wheel.getValue() - 2);
        Field scroll = NumberPicker.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((NumberPicker.OnScrollListener) scroll.get(wheel)).onScrollStateChange(wheel, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        String set = shown(wheel);
        assertEquals("21.0", set);
        DeviceScreens.await(() -> {
            TbDevice dev = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D11");
            return dev != null && set.equals(dev.getValue("temperature"));
        });
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals(set, DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D11").getValue("temperature"));
        FloorHeatingPageActivity again = DeviceScreens.open(FloorHeatingPageActivity.class, extras);
        assertEquals(set, shown(again.findViewById(R.id.floor_heating_number)));
    }

    /** Model 9006 takes its lock buttons from its product config; the lock pressed is set at the cloud. */
    @Test
    public void theLockOfTheProductConfigIsSetAtTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        DeviceScreens.productConfigs("9006");
        FloorHeatingPageActivity a = DeviceScreens.open(FloorHeatingPageActivity.class, new Intent().putExtra("device_no", "D11"));
        RecyclerView modes = a.findViewById(R.id.rv_floor_heating_mode);
        List<String> shown = new ArrayList<>(); // both of the config's modes fit on the page side by side
        for (int i = 0; i < modes.getChildCount(); i++) shown.add(((TextView) modes.getChildAt(i).findViewById(R.id.tv_floor_heating_btn)).getText().toString());
        assertEquals(Arrays.asList(a.getString(R.string.air_lock_full_locked), a.getString(R.string.air_lock_unlock)), shown);
        modes.getChildAt(0).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        assertEquals("D11/5/1/mode:3", cloud.commands().get(0));
        // the mode chosen shows its on icon, the other its plain one
        DeviceScreens.await(() -> icon(modes, 0) == R.mipmap.btn_devicecontrol_lock_fulllock);
        assertEquals(R.mipmap.btn_devicecontrol_lock_fulllock, icon(modes, 0));
        assertEquals(R.mipmap.btn_devicecontrol_lock_unlockoff, icon(modes, 1));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("3", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D11").getValue("mode"));
    }

    /** A heating floor writes its labels in white: the ground under them is dark enough to read them on. */
    @Test
    public void whiteLabelsReadOnTheHeatingGround() throws Exception {
        DeviceScreens.login();
        FloorHeatingPageActivity a = DeviceScreens.open(FloorHeatingPageActivity.class, new Intent().putExtra("device_no", "D11"));
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.floor_heating_info)).getCurrentTextColor());
        int ground = ((GradientDrawable) a.findViewById(R.id.full_page_bg).getBackground()).getColor().getDefaultColor();
        assertTrue("ground luminance " + Color.luminance(ground), Color.luminance(ground) < 0.3f); // white on it: 3:1 or more
    }

    /** A group's wheel spans its model's range from the product config, also when the config lists no modes. */
    @Test
    public void groupWheelTakesTheRangeOfAConfigWithoutModes() throws Exception {
        DeviceScreens.login();
        String[] shown = withConfig("{\"style\": \"1\", \"mode\": [], \"min\": \"10\", \"max\": \"30\"}", () -> {
            TbDevice d11 = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D11");
            TbDeviceGroup group = new TbDeviceGroup();
            group.setDevices(Arrays.asList(d11));
            group.setFirstOnlineDevice(d11);
            FloorHeatingActivity a = DeviceScreens.open(FloorHeatingActivity.class, new Intent().putExtra("device_group", group));
            return ((FloorNumberScroller) a.findViewById(R.id.floor_heating_number)).getDisplayedValues();
        });
        assertEquals("30.0", shown[0]);
        assertEquals("10.0", shown[shown.length - 1]);
    }

    /** A device's wheel spans its model's range from the product config, also when the config lists no modes. */
    @Test
    public void pageWheelTakesTheRangeOfAConfigWithoutModes() throws Exception {
        DeviceScreens.login();
        String[] shown = withConfig("{\"style\": \"1\", \"min\": \"10\", \"max\": \"30\"}", () -> {
            FloorHeatingPageActivity a = DeviceScreens.open(FloorHeatingPageActivity.class, new Intent().putExtra("device_no", "D11"));
            return ((FloorNumberScroller) a.findViewById(R.id.floor_heating_number)).getDisplayedValues();
        });
        assertEquals("30.0", shown[0]);
        assertEquals("10.0", shown[shown.length - 1]);
    }

    /**
     * Opens the screen with the model's product config replaced by one of the given style, and puts the earlier config
     * back after it: the database outlives a test, and a later one that fetches the configs could read this one.
     */
    private static String[] withConfig(String style, Callable<String[]> open) throws Exception {
        DeviceTaskHandler db = DeviceTaskHandler.getInstance();
        TbAutomaticDeviceGenerateConfig earlier = db.getDeviceConfigFromDbBySubtype("9006");
        TbAutomaticDeviceGenerateConfig config = new TbAutomaticDeviceGenerateConfig(null, "9006", "10006", "Floor heating", "", style);
        db.updateAutomaticDeviceGenerateConfig(config);
        try {
            return open.call();
        } finally {
            if (earlier != null) db.updateAutomaticDeviceGenerateConfig(earlier);
            else NetWorkModule.getInstance().getDaoSession().getTbAutomaticDeviceGenerateConfigDao().delete(config);
        }
    }

    private static int icon(RecyclerView modes, int i) {
        modes.layout(modes.getLeft(), modes.getTop(), modes.getRight(), modes.getBottom());
        ImageView iv = modes.getChildAt(i).findViewById(R.id.iv_floor_heating_btn);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private static String shown(FloorNumberScroller wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }
}
