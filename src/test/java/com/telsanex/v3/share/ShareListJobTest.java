package com.telsanex.v3.share;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareListJobTest {

    @Test
    public void aSwitchesShareListShowsItsShareCountsFromTheCloud() throws Exception {
        V3Session.login();
        ListView list = V3Session.open(ShareListActivity.class, V3Session.device("D1")).findViewById(R.id.listView);
        V3Session.until(() -> list.getAdapter() != null);
        // a light (class "00001"): the app row, the two WeChat rows and the remainder; shares to accounts so far: none
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("0", ((TextView) row.findViewById(R.id.value)).getText().toString());
    }
}
