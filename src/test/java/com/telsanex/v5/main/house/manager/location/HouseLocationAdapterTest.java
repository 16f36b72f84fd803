/*
 * Tests HouseLocationAdapter outside any activity: it gives the adapter one Tip and a search
 * string, binds a row, and checks that the matching part of the name is colored and that a tap
 * posts the tip to the adapter's handler. The plain Application in Config keeps the app's own
 * application class from being created.
 */
package com.telsanex.v5.main.house.manager.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.telsanex.v5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HouseLocationAdapterTest {

    @Test
    public void theTypedTextIsMarkedAndATapSendsTheTip() {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles each message after handleMessage returns, so a copy is kept.
                sent.add(Message.obtain(msg));
            }
        };
        Tip tip = new Tip();
        tip.setName("West Lake Park");
        tip.setAddress("1 Lake Road");
        HouseLocationAdapter adapter = new HouseLocationAdapter(app, handler);
        adapter.setDataSetList(Collections.singletonList(tip));
        // "Lake" begins after "West " in "West Lake Park", so the mark should span 5 to 9.
        adapter.setSearchStr("Lake");
        // The parent needs a layout manager for the adapter to inflate a row into it.
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);

        Spanned name = (Spanned) ((TextView) holder.itemView.findViewById(R.id.tv_location_name)).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        // Only the name is checked here, so the "Lake" in the address does not count.
        assertEquals(1, marks.length);
        assertEquals(5, name.getSpanStart(marks[0]));
        assertEquals(9, name.getSpanEnd(marks[0]));

        holder.itemView.performClick();
        // The click posts to the main looper, and idling it delivers the message.
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).what);
        // The message carries the very tip that was bound, not a copy.
        assertSame(tip, sent.get(0).obj);
    }
}
