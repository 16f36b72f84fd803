/*
 * Drives AirConditionPageActivity for device D10 after DeviceScreens.login. The tests press the
 * toolbar's settings word, turn the TravelView dial with synthetic touches, and click mode and
 * speed items. Each change is proved to have reached the cloud by clearing the local device store
 * and syncing again before reading the value. The helpers turn, shown and drawn map a temperature
 * to a touch point, find a visible text view by its text, and capture the texts a view draws.
 */
package com.telsanex.v5.device.airconditioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cloudstub.CloudServer;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.circlebtnseek.TravelView;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AirConditionScreenTest {

    @Test
    public void dialSetsTheTemperatureAtTheCloudAndTheBarsSettingsWordOpensTheSettings() throws Exception {
        DeviceScreens.login();
        // "do_not_need_replay" goes along with every opening of the page in this class.
        AirConditionPageActivity a = DeviceScreens.open(AirConditionPageActivity.class,
                new Intent().putExtra("device_no", "D10").putExtra("do_not_need_replay", true));
        // the bar's settings key reads its word, and a finger on the word opens the device's settings
        View word = shown(a.findViewById(R.id.toolbar), a.getString(R.string.setting1));
        assertNotNull("the bar's settings key shows no word", word);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // A down and an up at the word's centre in window coordinates go through the decor view,
        // so the window's own touch routing decides which view gets them.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + word.getWidth() / 2f, at[1] + word.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first activity started after the page's setup, which must be the settings
        // screen.
        assertEquals(DeviceSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        turn(a.findViewById(R.id.travel_controller), 24);
        // The page writes the new temperature to the store once the operation succeeds; await runs
        // the looper for up to 30 s until it shows up.
        DeviceScreens.await(() -> {
            TbDevice d = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D10");
            return d != null && "24".equals(d.getValue("temperature"));
        });
        // Clearing the store before syncing means the value read next can only come from the
        // cloud.
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("24", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D10").getValue("temperature"));
    }

    /** The dial reads the temperature it is turned to, and again when the page opens anew. */
    @Test
    public void theDialReadsTheTemperatureItIsSetTo() throws Exception {
        DeviceScreens.login();
        Intent extras = new Intent().putExtra("device_no", "D10").putExtra("do_not_need_replay", true);
        TravelView dial = DeviceScreens.open(AirConditionPageActivity.class, extras).findViewById(R.id.travel_controller);
        // The dial first reads 26 degrees, the value D10 has after login.
        assertEquals(Collections.singletonList("26\u2103"), drawn(dial));
        turn(dial, 22);
        assertEquals(Collections.singletonList("22\u2103"), drawn(dial));
        DeviceScreens.await(() -> "22".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D10").getValue("temperature")));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        // A fresh page reads 22 from the synced store, not from the earlier page's state.
        dial = DeviceScreens.open(AirConditionPageActivity.class, extras).findViewById(R.id.travel_controller);
        assertEquals(Collections.singletonList("22\u2103"), drawn(dial));
    }

    /** The page stays open when its device is gone from the app's store and the page is shown again. */
    @Test
    public void thePageComesBackAfterItsDeviceLeftTheStore() throws Exception {
        DeviceScreens.login();
        ActivityController<AirConditionPageActivity> c = Robolectric.buildActivity(AirConditionPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AirConditionPageActivity.class)
                        .putExtra("device_no", "D10").putExtra("do_not_need_replay", true)).setup();
        // The device leaves the store while the page is open; pause and resume then run the page's
        // return path without it.
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is true only if the dial and every ancestor are visible and attached, so a
        // closed or blanked page fails.
        assertTrue(c.get().findViewById(R.id.travel_controller).isShown());
    }

    /** A finger drags the thumb to the temperature on the 16..30 arc (135 degrees + its share of 270) and lets go. */
    private static void turn(TravelView dial, int temp) {
        // Maps 16 to 135 degrees and 30 to 405; for 24 the angle is 135 + 270 * 8 / 14, about
        // 289.3 degrees.
        double angle = Math.toRadians(135 + 270 * (temp - 16) / 14.0);
        // The point lies 100 pixels from the dial's centre in the direction of that angle.
        float x = dial.getWidth() / 2f + (float) (100 * Math.cos(angle)), y = dial.getHeight() / 2f + (float) (100 * Math.sin(angle));
        // Down, move and up all sit at the same point, so the thumb jumps there and is released.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Searches depth first and returns the first shown TextView whose text equals the given one; a
     * hidden view's whole subtree is skipped.
     */
    private static View shown(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The texts the view draws. */
    private static List<String> drawn(View v) {
        List<String> texts = new ArrayList<>();
        // The Canvas subclass records the text of each drawText(String, float, float, Paint) call
        // instead of drawing it; other drawText overloads are not captured.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The mode and speed buttons come from the model's product config; a pressed one is set at the cloud and shown selected. */
    @Test
    public void theModeAndSpeedOfTheProductConfigAreSetAtTheCloudAndShown() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        // Waits until the config for subtype 9005 is in the store, so the page builds its buttons
        // from it.
        DeviceScreens.productConfigs("9005");
        Intent extras = new Intent().putExtra("device_no", "D10").putExtra("do_not_need_replay", true);
        RecyclerView modes = DeviceScreens.open(AirConditionPageActivity.class, extras).findViewById(R.id.rv_air_condition_mode);
        assertEquals(3, modes.getAdapter().getItemCount()); // heat, cool, auto
        assertEquals(3, modes.getChildCount()); // side by side, each one shown
        // The first mode starts selected.
        assertTrue(DeviceScreens.item(modes, 0).isSelected());
        DeviceScreens.item(modes, 1).performClick();
        DeviceScreens.await(() -> DeviceScreens.item(modes, 1).isSelected());
        // Clicking the second mode sends exactly one command, setting mode to 2.
        assertEquals(Collections.singletonList("D10/32/1/mode:2"), cloud.commands());
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("2", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D10").getValue("mode"));
        // A fresh page after the re-sync must show the second mode as selected.
        AirConditionPageActivity a = DeviceScreens.open(AirConditionPageActivity.class, extras);
        RecyclerView again = a.findViewById(R.id.rv_air_condition_mode);
        assertTrue(DeviceScreens.item(again, 1).isSelected());

        // the speed tab: model 9005's config numbers its speeds (1 and 3)
        ((CommonTabLayout) a.findViewById(R.id.tb_air_condition)).getChildAt(1).performClick();
        assertTrue(DeviceScreens.item(again, 0).isSelected());
        DeviceScreens.item(again, 1).performClick();
        DeviceScreens.await(() -> DeviceScreens.item(again, 1).isSelected());
        // The second command sent in this test sets the wind speed to 3.
        assertEquals("D10/48/1/windspeed:3", cloud.commands().get(1));
    }
}
