/*
 * Connects ItemTouchHelper gestures to RoomManagerListAdapter. It decides which drag and swipe
 * directions each layout allows and forwards moves, selection changes and swipes to the adapter.
 * Long-press drag and swipe start disabled and are turned on with the setters or the
 * three-argument constructor; a direct ItemTouchHelper.startDrag call still starts a drag when
 * long-press drag is off.
 */
package com.telsanex.v5.main.house.manager.rooms;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.telsanex.v5.main.house.manager.adapter.RoomManagerListAdapter;

public class RoomItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private final RoomManagerListAdapter mAdapter;
    /**
     * Read by isLongPressDragEnabled and isItemViewSwipeEnabled; both default to false.
     */
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;

    public RoomItemTouchHelpCallback(RoomManagerListAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public RoomItemTouchHelpCallback(RoomManagerListAdapter mAdapter,boolean isCanDrag,boolean isCanSwipe) {
        this.mAdapter = mAdapter;
        this.isCanDrag = isCanDrag;
        this.isCanSwipe = isCanSwipe;
    }
    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }
    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }
    @Override
    public boolean isLongPressDragEnabled() {
        return isCanDrag;
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = 0, swipeFlags = 0;
        if (manager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else if (manager instanceof LinearLayoutManager) {
            final int orientation = ((LinearLayoutManager) manager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Always returns true, so ItemTouchHelper treats every move as done and keeps dragging
        // from the new position.
        mAdapter.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewholder, int actionstate) {
        super.onSelectedChanged(viewholder, actionstate);
        // Called after super; viewholder can be null when the drag or swipe ends.
        mAdapter.onSelectedChange(viewholder, actionstate);
    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipes only arrive when swipe is enabled and the layout gives swipe flags.
        mAdapter.onSwipe(viewHolder.getAdapterPosition());
    }


}
