package com.telsanex.v5.device.doorlock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import cloudstub.CloudServer;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.stepperswitch.StepperTouchView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The door lock D26: sliding the lock to the right opens it at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockScreensTest {

    @Test
    public void slidingTheLockOpensTheDoorAtTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        DoorLockActivity a = DeviceScreens.open(DoorLockActivity.class, new Intent().putExtra("device_no", "D26"));
        StepperTouchView lock = a.findViewById(R.id.stepperTouch);
        lock.layout(0, 0, 600, 100);
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 600, 50, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 600, 50, 0));
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        assertEquals(Collections.singletonList("D26/16/1/0"), cloud.commands());
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D26").getState());
    }
}
