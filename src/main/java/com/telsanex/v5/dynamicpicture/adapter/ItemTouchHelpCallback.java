/*
 * Turns ItemTouchHelper gestures on a SortAdapter list into adapter calls and drag visuals.
 * getMovementFlags gives SortAdapter.HeadViewHolder rows no movement and picks directions from the
 * layout manager. Long-press drag and swipe work only when enabled through the setters or the
 * three-argument constructor. Moves and swipes go to the adapter by adapter position. While a row
 * is dragged, its sl_sort ShadowLayout gets a shadow and a slight enlargement, and clearView
 * removes both when the row is released.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.telsanex.uimodule.shadowLayout.ShadowLayout;
import com.telsanex.v5.R;

public class ItemTouchHelpCallback extends ItemTouchHelper.Callback {
    private final SortAdapter mAdapter;
    /**
     * Both default to false, so the one-argument constructor leaves gestures off until the setters
     * are called.
     */
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;
    public ItemTouchHelpCallback(SortAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Header rows can be neither dragged nor swiped.
        if (viewHolder instanceof SortAdapter.HeadViewHolder) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Checked before LinearLayoutManager because GridLayoutManager extends it. A grid may drag
        // in all four directions and never swipe.
        if (manager instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            int dragFlags = 0;
            int swipeFlags = 0;
            // Example: a vertical list drags up and down and swipes left or right; a horizontal
            // one swaps the axes. Swipe flags only take effect when isItemViewSwipeEnabled returns
            // true.
            if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // Any other layout manager gets no movement.
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Every move is reported as done, so the adapter has to reorder its data and notify the
        // list itself.
        mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Called after the superclass. When a gesture ends the holder is null and actionState is
        // idle, so the adapter must accept null.
        mAdapter.onSelectedChange(viewHolder, actionState);
    }
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the shadow and scale set in onChildDraw once the gesture ends; rows without
        // sl_sort are left alone.
        ShadowLayout sl_sort = viewHolder.itemView.findViewById(R.id.sl_sort);
        if(sl_sort!=null){
            sl_sort.setmShadowColor(Color.TRANSPARENT);
            sl_sort.setScaleX(1);
            sl_sort.setScaleY(1);
        }
    }
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only a row under an active drag is styled; isCurrentlyActive is false while a released
        // row settles.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            ShadowLayout sl_sort = viewHolder.itemView.findViewById(R.id.sl_sort);
            // Clears no paint flags and adds anti-aliasing and bitmap filtering, which smooths the
            // enlarged row.
            c.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            if(sl_sort!=null){
                sl_sort.setmShadowColor(Color.parseColor("#1a000000"));
                // Enlarges the row by 3 percent on each axis.
                sl_sort.setScaleX(1.03f);
                sl_sort.setScaleY(1.03f);
            }
        }
    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Reached only when swipe is enabled and the row's swipe flags allow the direction.
        mAdapter.onSwipe(viewHolder.getAdapterPosition());
    }
    @Override
    public boolean isLongPressDragEnabled() {
        return isCanDrag;
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }
    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }
    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    /**
     * Sets both gesture switches at once, instead of calling setDragEnable and setSwipeEnable
     * afterwards.
     */
    public ItemTouchHelpCallback(SortAdapter adapter, boolean canDrag, boolean canSwipe) {
        mAdapter = adapter;
        isCanDrag = canDrag;
        isCanSwipe = canSwipe;
    }
}
