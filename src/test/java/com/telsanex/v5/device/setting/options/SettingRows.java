package com.telsanex.v5.device.setting.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.main.MainActivity;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.Robolectric;

/** Device setting tests: the device's setting screen (with the settings it fetches), its rows, and a screen's Save. */
public final class SettingRows {
    private SettingRows() {
    }

    /** Opens the device's setting screen with no settings kept on the phone, so what it shows is what the stand-in answers. */
    public static DeviceSettingActivity settings(String deviceNo) throws Exception {
        MainActivity.sInitData = true; // the user comes from the main screen, which has loaded the house (no first-screen sync)
        DeviceTaskHandler.getInstance().cleanDeviceSettingFromDB();
        DeviceSettingActivity s = DeviceScreens.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", deviceNo));
        DeviceScreens.await(() -> DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo) != null);
        idle();
        return s;
    }

    /** Taps the row of the device's setting screen and opens the screen it starts, with the intent it starts it with. */
    public static <T extends Activity> T open(String deviceNo, int row, Class<T> screen) throws Exception {
        return next(settings(deviceNo), row, screen);
    }

    public static <T extends Activity> T next(Activity from, int view, Class<T> screen) throws Exception {
        from.findViewById(view).performClick();
        DeviceScreens.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return a;
    }

    /** Taps Save and waits until the stand-in's answer closes the screen. */
    public static void save(Activity a) throws Exception {
        a.findViewById(R.id.toolbar_right_text).performClick();
        DeviceScreens.await(a::isFinishing);
        idle();
    }

    /** Taps the list row (or other view) whose text is the given one, as the user picks an option. */
    public static void tap(Activity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The value a row of a setting screen shows. */
    public static String value(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    /** Lets the requests and background tasks started so far answer. */
    public static void idle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        DeviceScreens.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }
}
