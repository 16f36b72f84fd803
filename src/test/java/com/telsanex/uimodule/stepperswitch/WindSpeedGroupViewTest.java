/*
 * Shows the type 3 group of speed buttons and taps the fourth one before and after the device is
 * marked open. The listener gets onDeviceNotOpen first, then the key and position.
 */
package com.telsanex.uimodule.stepperswitch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WindSpeedGroupViewTest {

    @Test
    public void tapReportsSpeedKeyOnlyWhileDeviceIsOn() {
        WindSpeedGroupView group = new WindSpeedGroupView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        group.setOnSelectChangedListener(new WindSpeedGroupView.OnSelectChangedListener() {
            @Override
            public void onDeviceNotOpen() {
                events.add("off");
            }

            @Override
            public void onSelected(String key, int position) {
                events.add(key + "@" + position);
            }
        });
        // Type 3: high, mid, low and auto.
        group.showGroupType(3);

        // The device is not open yet, so this tap only calls onDeviceNotOpen.
        group.getChildAt(3).performClick();
        group.showStateOpen(true);
        // The same button, once the device is open, reports key "5" at position 3.
        group.getChildAt(3).performClick();

        assertEquals(4, group.getChildCount());
        assertEquals(Arrays.asList("off", "5@3"), events);
    }
}
