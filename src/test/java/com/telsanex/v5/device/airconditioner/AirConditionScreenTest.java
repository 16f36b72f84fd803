package com.telsanex.v5.device.airconditioner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.circlebtnseek.TravelView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirConditionScreenTest {

    @Test
    public void dialSetsTheTemperatureAtTheCloud() throws Exception {
        DeviceScreens.login();
        AirConditionPageActivity a = DeviceScreens.open(AirConditionPageActivity.class,
                new Intent().putExtra("device_no", "D10").putExtra("do_not_need_replay", true));
        TravelView dial = a.findViewById(R.id.travel_controller);
        // drag the thumb to 24 on the 16..30 arc (135 degrees + 8/14 of its 270) and let go
        double angle = Math.toRadians(135 + 270 * 8 / 14.0);
        float x = dial.getWidth() / 2f + (float) (100 * Math.cos(angle)), y = dial.getHeight() / 2f + (float) (100 * Math.sin(angle));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        DeviceScreens.await(() -> {
            TbDevice d = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D10");
            return d != null && "24".equals(d.getValue("temperature"));
        });
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("24", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D10").getValue("temperature"));
    }
}
