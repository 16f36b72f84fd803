/*
 * Generic callbacks for list item clicks, carrying the item data D and an extra parameter P. Two
 * sub-interfaces add a long-click method, one with the adapter position and one without, so an
 * implementer chooses whichever form its adapter needs.
 */
package com.telsanex.v5.main.intelligence;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnPopularRecyclerCallback<D, P> {

    interface OnNormalCallback<D, P> extends OnPopularRecyclerCallback<D, P> {
        void onItemLongClickListener(View v, D data, P para, RecyclerView.ViewHolder viewHolder);
    }

    interface OnPositionCallback<D, P> extends OnPopularRecyclerCallback<D, P> {
        void onItemLongClickListener(View v, D data, P para, int position, RecyclerView.ViewHolder viewHolder);
    }

    void onItemClickListener(View v, D data, P para, int position);

    void onItemIconClickListener(View v, D data, P para);
}
