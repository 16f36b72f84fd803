/*
 * Checks that dragging the calibration rule of thermometer D81 changes the shown temperature, and
 * that the saved offset appears on D81's settings row when it is reopened.
 */
package com.telsanex.v5.device.setting.numericalcalibration;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.TextView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.options.SettingRows;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumericalCalibrationTest {

    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    @Test
    public void savedCalibrationReachesTheCloudAndShowsWhenReopened() throws Exception {
        // SettingRows.open reaches the calibration screen through the D81 settings row with the
        // given id.
        NumericalCalibrationActivity a = SettingRows.open("D81", R.id.setting_numerical_calibration, NumericalCalibrationActivity.class);
        assertEquals("22.0℃", text(a, R.id.number_calibration));
        // the rule dragged three ticks to the left: +1.5℃ in the thermometer's 0.5℃ steps
        float tick = 8 * a.getResources().getDisplayMetrics().density;
        // Both events use the same y of 10, so only horizontal movement reaches the rule.
        a.popProgressRule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        a.popProgressRule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 - 3 * tick - 1, 10, 0));
        // The 22.0℃ reading plus the 1.5℃ offset gives 23.5℃.
        assertEquals("23.5℃", text(a, R.id.number_calibration));
        SettingRows.save(a);
        // reopened, the device's settings come from the stand-in
        assertEquals("1.5℃", text(SettingRows.settings("D81"), R.id.setting_numerical_calibration, R.id.value));
    }

    /**
     * Follows the ids in order: the first is looked up in the activity, each later one inside the
     * view found before. So (setting_numerical_calibration, value) reads the value view of that
     * settings row.
     */
    private static String text(android.app.Activity a, int... ids) {
        android.view.View v = a.findViewById(ids[0]);
        for (int i = 1; i < ids.length; i++) v = v.findViewById(ids[i]);
        return ((TextView) v).getText().toString();
    }
}
