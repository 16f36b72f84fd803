/*
 * Checks how BaseExpandableRecyclerViewAdapter flattens groups into rows, using string children
 * and a Group that counts as expandable only with more than one child. The first test lays the
 * adapter out in a RecyclerView inside a real activity, taps the first group header twice, and
 * records binds and expand callbacks. The second test calls expandAll on a bare adapter with no
 * view.
 */
package com.telsanex.uimodule.expendableAdapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseExpandableRecyclerViewAdapterTest {

    /**
     * The children list is fixed at construction. A group with one child or none reports itself as
     * not expandable.
     */
    static class Group implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<String> {
        final List<String> children;

        Group(String... children) {
            this.children = Arrays.asList(children);
        }

        @Override
        public int getChildCount() {
            return children.size();
        }

        @Override
        public String getChildAt(int childIndex) {
            return children.get(childIndex);
        }

        @Override
        public boolean isExpandable() {
            return children.size() > 1;
        }
    }

    /**
     * Records each expand state change the base holder reports, in order.
     */
    static class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        final List<Boolean> changes = new ArrayList<>();

        GroupVH(View itemView) {
            super(itemView);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean isExpanding) {
            changes.add(isExpanding);
        }
    }

    /**
     * boundChildren logs "flatPosition:child" on each child bind, so the test can see which rows
     * were bound and when.
     */
    static class Adapter extends BaseExpandableRecyclerViewAdapter<Group, String, GroupVH, RecyclerView.ViewHolder> {
        final List<Group> groups;
        final List<String> boundChildren = new ArrayList<>();

        Adapter(List<Group> groups) {
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Group getGroupItem(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public List<Group> getAllGroupBean() {
            return groups;
        }

        @Override
        public GroupVH onCreateGroupViewHolder(ViewGroup parent, int groupViewType) {
            return new GroupVH(new TextView(parent.getContext()));
        }

        @Override
        public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindGroupViewHolder(GroupVH holder, Group group, boolean isExpand, int flatPosition) {
        }

        @Override
        public void onBindChildViewHolder(RecyclerView.ViewHolder holder, Group group, String child, int flatPosition, int childPosition) {
            boundChildren.add(flatPosition + ":" + child);
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // No swipe layout id is given for any row.
            return 0;
        }
    }

    @Test
    public void tapOnGroupShowsAndHidesItsChildren() {
        // setup() takes the activity to resumed, so content set below gets a real layout pass.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter(Arrays.asList(new Group("a1", "a2"), new Group("b1")));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout, so view holders exist for the visible rows.
        ShadowLooper.idleMainLooper();

        // Position 0 is the first group's header. The cast holds because every group holder comes
        // from onCreateGroupViewHolder.
        GroupVH first = (GroupVH) list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Taken after the first tap's layout has run and before the second tap collapses the
        // group.
        int expandedCount = adapter.getItemCount();
        first.itemView.performClick();

        // 5 rows: two headers, a1, a2, and b1.
        assertEquals(5, expandedCount);
        // At the start only b1 is bound, at flat position 2. Expanding the first group then binds
        // a1 at 1 and a2 at 2.
        assertEquals(Arrays.asList("2:b1", "1:a1", "2:a2"), adapter.boundChildren); // b1's group does not expand: its child is always shown
        assertEquals(Arrays.asList(true, false), first.changes);
        // The collapse changes the count at once, without idling the looper: back to two headers
        // plus b1.
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void expandAllOpensOnlyExpandableGroups() {
        Adapter adapter = new Adapter(Arrays.asList(new Group("a1"), new Group("b1", "b2", "b3")));
        assertEquals(3, adapter.getItemCount()); // the single child of the group that does not expand, shown from the start

        adapter.expandAll();

        assertEquals(6, adapter.getItemCount());
        // After expandAll the rows are group a, a1, group b, b1, b2, b3. So position 1 is a child
        // (type 2) and position 2 a group header (type 1).
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
    }
}
