package com.telsanex.v5.base;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.daimajia.swipe.SwipeLayout;

/**
 * List adapter whose rows swipe open (a SwipeLayout with the id getSwipeLayoutResourceId). It
 * keeps the swipe layout bound at each position, so a row can be closed by its position.
 */
public abstract class BaseSwipeAdapter<T> extends BaseAdapter<T> {

    private final SparseArray<SwipeLayout> swipeLayouts = new SparseArray<>();

    public BaseSwipeAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Records the row's swipe layout under its position; a recycled layout leaves the position it
     * showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SwipeLayout swipeLayout = (SwipeLayout) holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        int old = swipeLayouts.indexOfValue(swipeLayout);
        if (old >= 0) {
            swipeLayouts.removeAt(old);
        }
        swipeLayouts.put(position, swipeLayout);
    }

    /**
     * Refreshes the rows; the name the swipe lists use for notifyDataSetChanged.
     */
    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

    public void closeItem(int position) {
        SwipeLayout swipeLayout = swipeLayouts.get(position);
        if (swipeLayout != null) {
            swipeLayout.close();
        }
    }
}
