/*
 * Receives list gestures: a move between two positions, a swipe at one position, and changes in
 * which row is selected.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelpInterface {
    void onMove(int fromPosition, int toPosition);//拖动
    void onSwipe(int position);//滑动
    void onSelectedChange(@Nullable RecyclerView.ViewHolder viewHolder, int actionState);
}
