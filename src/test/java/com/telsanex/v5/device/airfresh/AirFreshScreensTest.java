package com.telsanex.v5.device.airfresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import com.telsanex.v5.widget.itemview.PowerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirFreshScreensTest {

    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    @Test
    public void speedButtonSetsTheFanSpeedAtTheCloudAndOnScreen() throws Exception {
        Intent extras = new Intent().putExtra("device_no", "D12");
        AirFreshPageActivity a = DeviceScreens.open(AirFreshPageActivity.class, extras);
        ((WindSpeedGroupView) a.findViewById(R.id.wind_speed_group)).getChildAt(0).performClick(); // high
        DeviceScreens.await(() -> "1".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D12").getValue("windspeed")));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D12").getValue("windspeed"));
        AirFreshPageActivity again = DeviceScreens.open(AirFreshPageActivity.class, extras);
        assertTrue(((WindSpeedGroupView) again.findViewById(R.id.wind_speed_group)).getChildAt(0).isSelected());
    }

    @Test
    public void eachModelsSpeedButtonsShowTheSpeedsTheySend() {
        for (String subType : new String[]{"9004", "9054", "9034", "9144"}) {
            AirFreshPageActivity a = DeviceScreens.open(AirFreshPageActivity.class,
                    new Intent().putExtra("device_no", DeviceScreens.device("F" + subType, "10004", subType)));
            WindSpeedGroupView buttons = a.findViewById(R.id.wind_speed_group);
            List<String> shown = new ArrayList<>(), sent = new ArrayList<>();
            for (int i = 0; i < buttons.getChildCount(); i++) shown.add(((TextView) buttons.getChildAt(i)).getText().toString());
            for (AirFreshOperateValueUtils.AirFreshAccount speed : AirFreshOperateValueUtils.getAirFreshSpeedList(a, Integer.parseInt(subType))) {
                sent.add(speed.name);
            }
            assertEquals(subType, sent, shown);
        }
    }

    @Test
    public void powerButtonSwitchesTheFreshAirOnAtTheCloud() throws Exception {
        AirFreshPowerActivity a = DeviceScreens.open(AirFreshPowerActivity.class, new Intent().putExtra("device_no", "D13"));
        PowerView power = a.findViewById(R.id.power_view);
        power.onPowerClickListener.onClick(power);
        String[] cloud = {null};
        DeviceScreens.await(() -> { // the cloud has it on, as a fresh sync reads it back
            try {
                DeviceTaskHandler.getInstance().clearDevicesFromDB();
                DeviceScreens.sync();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return "1".equals(cloud[0] = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D13").getState());
        });
        assertEquals("1", cloud[0]);
    }
}
