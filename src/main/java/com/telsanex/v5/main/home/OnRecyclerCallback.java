/*
 * Defines the callbacks a list uses to report item and icon taps, with T as the item type. Two
 * sub-interfaces add a long-press callback, one that includes the adapter position and one that
 * does not.
 */
package com.telsanex.v5.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnRecyclerCallback<T> {

    void onItemIconClickListener(View v, T data);

    void onItemClickListener(View v, T data, int position);

    /**
     * 带position的长按回调
     */
    interface OnPositionCallback<T> extends OnRecyclerCallback<T> {

        void onItemLongClickListener(View v, T data, int position, RecyclerView.ViewHolder holder);
    }

    /**
     * 描述：没有position的长按回调
     */
    interface OnNormalCallback<T> extends OnRecyclerCallback<T> {

        void onItemLongClickListener(View v, T data, RecyclerView.ViewHolder holder);
    }

}
