package com.telsanex.v5.device.ys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The camera D28's live screen, opened as the room's device list opens it: its controls, and what the player reports. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    @Test
    public void liveScreenShowsItsControlsAndThePlayersFailure() throws Exception {
        DeviceScreens.login();
        EZCameraInfo camera = new EZCameraInfo();
        camera.setDeviceSerial("E12345678");
        camera.setCameraNo(1);
        EZDeviceInfo info = new EZDeviceInfo();
        info.setDeviceSerial("E12345678");
        info.setStatus(1);
        info.setCameraInfoList(Collections.singletonList(camera));
        EZRealPlayActivity a = DeviceScreens.open(EZRealPlayActivity.class, new Intent().putExtra("device_no", "D28")
                .putExtra("com.videogo.EXTRA_CAMERA_INFO", camera).putExtra("com.videogo.EXTRA_DEVICE_INFO", info));
        assertEquals("Camera", ((TextView) a.findViewById(R.id.tv_ys_device_name)).getText().toString());
        for (int id : new int[] {R.id.ptz_top_btn, R.id.ptz_bottom_btn, R.id.ptz_left_btn, R.id.ptz_right_btn}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // the stand-in player reaches no camera: the loading sign goes and the screen tells so
        DeviceScreens.await(() -> a.findViewById(R.id.cl_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.cl_loading).getVisibility());
        assertEquals(a.getString(R.string.realplay_fail_connect_device), ShadowToast.getTextOfLatestToast());
    }
}
