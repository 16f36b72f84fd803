/*
 * Adds sections of 3 and 2 items, each with a header, to a SectionedRecyclerViewAdapter. It binds
 * every flat position with one holder and checks the view types, the section found for each
 * position, and the section-relative item positions each section receives.
 */
package com.telsanex.uimodule.sectionedrecyclerviewadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;
import android.view.View;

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
public class SectionedRecyclerViewAdapterTest {

    static class NamedSection extends Section {
        final int size;
        final List<Integer> bound = new ArrayList<>();

        NamedSection(int size) {
            // Giving a header resource gives each section a header row, which the total of 7
            // relies on.
            super(SectionParameters.builder().itemResourceId(1).headerResourceId(2).build());
            this.size = size;
        }

        @Override
        public int getContentItemsTotal() {
            return size;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            // Never called here, since the test binds with its own holder.
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }
    }

    @Test
    public void positionsMapToSectionHeadersAndItems() {
        NamedSection first = new NamedSection(3);
        NamedSection second = new NamedSection(2);
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addSection(first);
        adapter.addSection(second);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
        };

        // The flat positions are: 0 first header, 1 to 3 first items, 4 second header, 5 and 6
        // second items.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            adapter.onBindViewHolder(holder, position);
        }

        assertEquals(7, adapter.getItemCount());
        // 0 is the header type and 2 the item type.
        assertEquals(0, adapter.getSectionItemViewType(4));
        assertEquals(2, adapter.getSectionItemViewType(5));
        assertSame(first, adapter.getSectionForPosition(3));
        assertSame(second, adapter.getSectionForPosition(4));
        // Items get positions counted from 0 within their section, and headers never reach
        // onBindItemViewHolder.
        assertEquals(Arrays.asList(0, 1, 2), first.bound);
        assertEquals(Arrays.asList(0, 1), second.bound);
    }
}
