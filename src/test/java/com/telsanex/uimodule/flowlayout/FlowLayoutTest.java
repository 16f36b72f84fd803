/*
 * Checks FlowLayout's line wrapping by measuring three 40 x 10 children in a 100 px width. It also
 * checks TagFlowLayout's tap toggling: the adapter's selection callback runs before the tag click
 * listener on each tap.
 */
package com.telsanex.uimodule.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class FlowLayoutTest {

    @Test
    public void childThatDoesNotFitStartsNewLine() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            // MarginLayoutParams with no margins set, so the children sit edge to edge.
            flow.addView(new View(flow.getContext()), new ViewGroup.MarginLayoutParams(40, 10));
        }

        // Width is exactly 100 and height is unspecified, so the layout reports the height its
        // lines need.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        // Two children take 80 px; a third would reach 120 > 100, so it wraps. Two lines of 10
        // give 20.
        assertEquals(20, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(10, flow.getChildAt(2).getTop());
    }

    @Test
    public void tapTogglesTagAndTellsAdapterThenListener() {
        List<String> events = new ArrayList<>();
        TagFlowLayout tags = new TagFlowLayout(RuntimeEnvironment.getApplication());
        TagAdapter<String> adapter = new TagAdapter<String>(Arrays.asList("living", "bedroom")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(parent.getContext());
                view.setText(s);
                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                events.add("selected " + position);
            }

            @Override
            public void unSelected(int position, View view) {
                events.add("unselected " + position);
            }
        };
        // Selected before setAdapter, so child 0 starts checked.
        adapter.setSelectedList(0);
        tags.setAdapter(adapter);
        tags.setOnTagClickListener((view, position, parent) -> events.add("click " + position));

        tags.getChildAt(1).performClick();
        tags.getChildAt(1).performClick();

        // Child 0 stays checked through both taps on child 1.
        assertTrue(((TagFlowLayout.TagView) tags.getChildAt(0)).isChecked());
        assertFalse(((TagFlowLayout.TagView) tags.getChildAt(1)).isChecked());
        // Each tap first calls the adapter (selected, then unselected on the second tap) and then
        // the click listener.
        assertEquals(Arrays.asList("selected 1", "click 1", "unselected 1", "click 1"), events);
    }
}
