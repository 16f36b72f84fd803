/*
 * Lays out six 30-pixel-high cells in a three-column grid, 309 pixels wide, with
 * SpacesItemDecoration(9, 6). It checks that the first row spans the full width with equal cells,
 * 9 pixels between columns and 6 pixels between rows, which is how this test reads the two
 * arguments.
 */
package com.telsanex.v5.widget.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpacesItemDecorationTest {

    @Test
    public void gridCellsAreEvenAndSpacedByTheGaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.addItemDecoration(new SpacesItemDecoration(9, 6));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // 309 = 3 × 97 + 2 × 9. So three equal 97-pixel cells fit with no margin at either outer
        // edge, which the getLeft 0 and getRight 309 checks require.
        activity.setContentView(list, new ViewGroup.LayoutParams(309, 400));
        // Idling the main looper lets the pending layout pass run before any positions are read.
        shadowOf(Looper.getMainLooper()).idle();

        View a = list.getChildAt(0);
        View b = list.getChildAt(1);
        View c = list.getChildAt(2);
        // With span count 3, child 3 is the first cell of the second row, so its top minus a's
        // bottom is the row gap.
        View below = list.getChildAt(3);
        assertEquals(0, a.getLeft());
        assertEquals(309, c.getRight());
        assertEquals(9, b.getLeft() - a.getRight());
        assertEquals(9, c.getLeft() - b.getRight());
        assertEquals(a.getWidth(), c.getWidth());
        assertEquals(6, below.getTop() - a.getBottom());
    }
}
