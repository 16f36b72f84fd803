package com.telsanex.v3.main.coordinator;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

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
}
