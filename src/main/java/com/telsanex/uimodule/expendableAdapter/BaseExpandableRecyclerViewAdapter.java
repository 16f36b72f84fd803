/*
 * Shows a flat list of group rows, each followed by its child rows while the group counts as
 * expanded. locate turns a flat position into a group index and a child index by walking the
 * groups in order. getItemCount, getItemViewType and both bind paths all go through that mapping,
 * so they agree on the shape of the list. A tap on a group row changes the shared expandedGroups
 * set and then notifies the adapter of exactly the rows that appeared or vanished.
 */
package com.telsanex.uimodule.expendableAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of groups, each followed by its children while it is expanded. A tap on an expandable
 * group row toggles it. Positions passed to the bind methods are flat list positions.
 */
public abstract class BaseExpandableRecyclerViewAdapter<G extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<C>, C,
        GVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * Holds group objects rather than indexes, so expansion follows a group when groups are
     * reordered. It depends on G's equals and hashCode. Only expandable groups are ever added.
     */
    private final Set<G> expandedGroups = new HashSet<>();

    public interface BaseGroupBean<C> {
        int getChildCount();

        C getChildAt(int childIndex);

        boolean isExpandable();
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean isExpanding);
    }

    public abstract int getGroupCount();

    public abstract G getGroupItem(int groupPosition);

    public abstract List<G> getAllGroupBean();

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(GVH holder, G group, boolean isExpand, int flatPosition);

    public abstract void onBindChildViewHolder(CVH holder, G group, C child, int flatPosition, int childPosition);

    public void expandAll() {
        for (G group : getAllGroupBean()) {
            if (group.isExpandable()) {
                expandedGroups.add(group);
            }
        }
    }

    /**
     * A group that is not expandable always counts as expanded, so its children are always shown
     * and a tap cannot hide them.
     */
    private boolean isExpanded(G group) {
        return !group.isExpandable() || expandedGroups.contains(group);
    }

    /**
     * {group index, child index} of a flat position; the child index is -1 on a group row.
     */
    private int[] locate(int flatPosition) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            if (flatPosition == start) {
                return new int[]{g, -1};
            }
            G group = getGroupItem(g);
            int children = isExpanded(group) ? group.getChildCount() : 0;
            // Row start is the group row, and the next `children` positions are its children.
            // Example: group 0 is expanded with 2 children and group 1 is collapsed. Then position
            // 2 gives {0, 1}. Position 3 passes group 0, since start becomes 0 + 2 + 1 = 3, and
            // gives {1, -1}.
            if (flatPosition <= start + children) {
                return new int[]{g, flatPosition - start - 1};
            }
            start += children + 1;
        }
        throw new IndexOutOfBoundsException("Invalid position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            G group = getGroupItem(g);
            count += 1 + (isExpanded(group) ? group.getChildCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        G group = getGroupItem(at[0]);
        if (at[1] >= 0) {
            onBindChildViewHolder((CVH) holder, group, group.getChildAt(at[1]), position, at[1]);
            return;
        }
        onBindGroupViewHolder((GVH) holder, group, isExpanded(group), position);
        // Only group rows get this listener. The holder's live position is read at tap time,
        // because rows inserted or removed above it after binding shift its position.
        holder.itemView.setOnClickListener(v -> toggleGroup((GVH) holder));
    }

    private void toggleGroup(GVH holder) {
        // NO_POSITION means the holder is being removed or the adapter is mid-update, so the tap
        // is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        G group = getGroupItem(locate(position)[0]);
        if (!group.isExpandable()) {
            return;
        }
        boolean expand = !expandedGroups.contains(group);
        if (expand) {
            expandedGroups.add(group);
            // The set is changed before notifying, so getItemCount already reflects the new child
            // rows when the RecyclerView asks for them just below the group row.
            notifyItemRangeInserted(position + 1, group.getChildCount());
        } else {
            expandedGroups.remove(group);
            notifyItemRangeRemoved(position + 1, group.getChildCount());
        }
        holder.onExpandStatusChanged(this, expand);
    }
}
