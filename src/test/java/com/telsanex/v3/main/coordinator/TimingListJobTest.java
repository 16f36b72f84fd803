package com.telsanex.v3.main.coordinator;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.TimeSetting;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimingListJobTest {

    @Test
    public void aDevicesTimingListShowsTheTimersOfTheCloud() throws Exception {
        V3Session.login();
        // opened as the device settings open it, with the settings fetched from the cloud
        ListView list = V3Session.open(TimingListActivity.class, V3Session.device("D1")).findViewById(R.id.timing_list);
        assertEquals(1, list.getAdapter().getCount());
        TimeSetting timer = (TimeSetting) list.getAdapter().getItem(0);
        assertEquals("T1", timer.getTimeSettingNo());
        assertEquals("07:00", timer.getShowTime());
    }

    @Test
    public void aCoordinatorsSettingsShowItsFirmwareAndItsDevicesInUse() throws Exception {
        V3Session.login();
        Coordinator coord = Coordinator.listAll(Coordinator.class).get(0);
        CoordinatorSettingActivity a = V3Session.open(CoordinatorSettingActivity.class, V3Session.device("D1"));
        TextView inUse = a.findViewById(R.id.setting_function_enable).findViewById(R.id.value);
        V3Session.until(() -> inUse.getText().toString().matches("\\d+/\\d+"));
        assertEquals(true, inUse.getText().toString().matches("[1-9]\\d*/[1-9]\\d*"));
        assertEquals(coord.getCurrentVersion(), ((TextView) a.findViewById(R.id.setting_firmware_update).findViewById(R.id.value)).getText().toString());
    }
}
