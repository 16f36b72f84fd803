package com.telsanex.v5.widget.ys;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;

/**
 * A swipe adapter for grouped rows: each group is one parent row followed by its child rows,
 * laid out flat. Subclasses give the counts and build and bind the two kinds of row by group and
 * child position.
 */
public abstract class BaseGroupAdapter<P extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    public abstract int getParentCount();

    public abstract int getChildCountForParent(int groupPosition);

    public abstract P onCreateParentViewHolder(ViewGroup parent, int viewType);

    public abstract C onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindParentViewHolder(P holder, int groupPosition);

    public abstract void onBindChildViewHolder(C holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getParentCount(); group++) {
            count += 1 + getChildCountForParent(group);
        }
        return count;
    }

    /**
     * Turns a flat position into {group, child}; child is -1 for the group's own row.
     */
    private int[] locate(int position) {
        for (int group = 0; group < getParentCount(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            int children = getChildCountForParent(group);
            if (position <= children) {
                return new int[]{group, position - 1};
            }
            position -= 1 + children;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_PARENT ? onCreateParentViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindParentViewHolder((P) holder, at[0]);
        } else {
            onBindChildViewHolder((C) holder, at[0], at[1]);
        }
    }
}
