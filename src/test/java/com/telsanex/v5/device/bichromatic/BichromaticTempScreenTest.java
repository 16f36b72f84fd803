/*
 * Tests the two-colour-temperature screen of device D14: a preset tap, a drag on the temperature
 * bar, and the colour of a preset swatch. The label is checked right after the touch. The stored
 * colortempvalue is then awaited, the device table cleared and synced, and the value checked
 * again. collect walks the colour row's view tree depth first to gather the preset frames in
 * layout order, which the tests index by position.
 */
package com.telsanex.v5.device.bichromatic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.widget.itemview.ColorLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BichromaticTempScreenTest {

    @Test
    public void presetSetsTheColourTemperatureAtTheCloudAndOnScreen() throws Exception {
        // Each test here logs in itself; the class has no @Before method.
        DeviceScreens.login();
        Intent extras = new Intent().putExtra("device_no", "D14");
        BichromaticTempActivity a = DeviceScreens.open(BichromaticTempActivity.class, extras);
        List<View> frames = new ArrayList<>();
        collect(a.findViewById(R.id.color_layout), frames);
        // Index 2 of the frames gathered in layout order.
        frames.get(2).performClick(); // the third preset, 3700K
        // Checked without waiting: the label is expected to change on the click itself.
        assertEquals("3700K", ((TextView) a.findViewById(R.id.tv_color_temp_progress)).getText().toString());
        DeviceScreens.await(() -> {
            TbDevice d = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D14");
            // A missing device yields false rather than an exception inside the wait.
            return d != null && "3700".equals(d.getValue("colortempvalue"));
        });
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("3700", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D14").getValue("colortempvalue"));
        BichromaticTempActivity again = DeviceScreens.open(BichromaticTempActivity.class, extras);
        assertEquals("3700K", ((TextView) again.findViewById(R.id.tv_color_temp_progress)).getText().toString());
        // The reopened page restores the selection at index 2, the preset clicked above.
        assertEquals(2, ((ColorLayout) again.findViewById(R.id.color_layout)).getSelectPosition());
    }

    @Test
    public void temperatureBarDraggedTo5000KSetsItAtTheCloud() throws Exception {
        DeviceScreens.login();
        BichromaticTempActivity a = DeviceScreens.open(BichromaticTempActivity.class, new Intent().putExtra("device_no", "D14"));
        // Runs pending main-thread work so the bar has its laid-out size before its width and
        // height are read.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = a.findViewById(R.id.seek_bar_color_temp);
        // Aims at the middle of step 25 counting up from the bottom; for a bar 390 px high, y =
        // 390 × 13.5 / 39 = 135.
        float x = bar.getWidth() / 2f, y = bar.getHeight() * (1 - 25.5f / 39); // step 25 of 39 from the bottom: 5000K
        // A down and an up at the same point, with no move between them.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("5000K", ((TextView) a.findViewById(R.id.tv_color_temp_progress)).getText().toString());
        DeviceScreens.await(() -> "5000".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D14").getValue("colortempvalue")));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("5000", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D14").getValue("colortempvalue"));
    }

    @Test
    public void presetSwatchesShowTheirColours() throws Exception {
        DeviceScreens.login();
        BichromaticTempActivity a = DeviceScreens.open(BichromaticTempActivity.class, new Intent().putExtra("device_no", "D14"));
        List<View> frames = new ArrayList<>();
        collect(a.findViewById(R.id.color_layout), frames);
        ImageView warmWhite = frames.get(0).findViewById(R.id.color_view);
        // Frame 0 is the first preset; its swatch is expected to be a plain ColorDrawable of this
        // colour.
        assertEquals(Color.rgb(255, 169, 87), ((ColorDrawable) warmWhite.getDrawable()).getColor());
    }

    /** The preset circles of the colour row, in order. */
    private static void collect(View v, List<View> out) {
        // A frame is added before its children are searched, so frames come out in pre-order, the
        // order they appear in the row.
        if (v.getId() == R.id.color_framelayout) out.add(v);
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
