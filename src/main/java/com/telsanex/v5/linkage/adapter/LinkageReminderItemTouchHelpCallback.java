/*
 * Connects ItemTouchHelper gestures to the reminder adapter. Drag and swipe each depend on a flag,
 * and both are off unless the three-argument constructor or the setters enable them. Allowed
 * directions follow the RecyclerView's layout manager. Drag steps are forwarded to the adapter's
 * onMove, and swipes to onSwipe. While a row is actively dragged, onChildDraw dims its parts to
 * 0.9 alpha and scales its swipe layout to 0.96, and clearView sets them back to 1 when the
 * gesture ends.
 */
package com.telsanex.v5.linkage.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.telsanex.uimodule.shadowLayout.ShadowLayout;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class LinkageReminderItemTouchHelpCallback extends ItemTouchHelper.Callback {
    private final LinkageReminderAdapter mAdapter;
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;

    public LinkageReminderItemTouchHelpCallback(LinkageReminderAdapter adapter, boolean dragEnable, boolean swipeEnable) {
        mAdapter = adapter;
        isCanDrag = dragEnable;
        isCanSwipe = swipeEnable;
    }

    /**
     * With this constructor, both drag and swipe stay disabled until setDragEnable or
     * setSwipeEnable is called.
     */
    public LinkageReminderItemTouchHelpCallback(LinkageReminderAdapter adapter) {
        mAdapter = adapter;
    }

    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }

    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // When this is false, a long press does not start a drag at all, whatever getMovementFlags
        // returns.
        return isCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag = 0;
        int swipeFlag = 0;
        //按布局管理器及其方向确定拖拽和滑动方向
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is tested first because it extends LinearLayoutManager. In the reverse
        // order, grids would be treated as plain lists.
        if (layoutManager instanceof GridLayoutManager) {
            // A grid can drag in all four directions but never swipe, since swipeFlag stays 0.
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            // A vertical list drags up and down with no swipe. A horizontal list drags left and
            // right and swipes up and down. Any other layout manager leaves both flags at 0, so
            // neither gesture is allowed.
            if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move happened, so it keeps calling this method as
        // the row passes further neighbours.
        mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swiped row's current position is passed on, and the adapter's onSwipe decides what
        // to do with it.
        mAdapter.onSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super runs first so the helper resets its own translation before the custom alpha and
        // scale are restored.
        super.clearView(recyclerView, viewHolder);

        // Views are looked up by id in the row. Any id missing from this layout gives null.
        SwipeLayout layout = (SwipeLayout) viewHolder.itemView.findViewById(R.id.swipe_layout);
        ShadowLayout shadowLayout = (ShadowLayout) viewHolder.itemView.findViewById(R.id.sl_sort);
        View constraintLayout = viewHolder.itemView.findViewById(R.id.cl_linkage_bg);
        View imageView = viewHolder.itemView.findViewById(R.id.back_img);
        if (layout != null && constraintLayout != null && imageView != null) {
            // These values are the view defaults, so they undo what onChildDraw applied during the
            // drag.
            shadowLayout.setAlpha(1f);
            constraintLayout.setAlpha(1f);
            imageView.setAlpha(1f);
            layout.setScaleX(1f);
            layout.setScaleY(1f);
        }
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionstate) {
        super.onSelectedChanged(viewHolder, actionstate);
        // The adapter hears every selection change. The holder is null when the gesture ends and
        // the state returns to idle.
        mAdapter.onSelectedChange(viewHolder, actionstate);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder
            , float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // super first applies the dX and dY translation. The effects below are drawn on top of it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Only an active drag is styled. Swipes, and the settle animation after release (when
            // isCurrentlyActive is false), leave the row unchanged.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
                //拖拽时改变Item的透明度和缩放
                //alpha(透明度，0为全透明，1为不透明)，scaleX/scaleY(缩放倍数，不设置默认为1)
                SwipeLayout layout = (SwipeLayout) viewHolder.itemView.findViewById(R.id.swipe_layout);
                ShadowLayout shadowLayout = (ShadowLayout) viewHolder.itemView.findViewById(R.id.sl_sort);
                View constraintLayout = viewHolder.itemView.findViewById(R.id.cl_linkage_bg);
                View imageView = viewHolder.itemView.findViewById(R.id.back_img);
                // The filter clears no paint flags and turns on anti-aliasing and bitmap filtering
                // for drawing on this canvas, which smooths the scaled-down row.
                PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                c.setDrawFilter(paintFlagsDrawFilter);
                if (layout != null && constraintLayout != null && imageView != null) {
                    shadowLayout.setAlpha(0.9f);
                    constraintLayout.setAlpha(0.9f);
                    imageView.setAlpha(0.9f);
                    // 0.96 shrinks the swipe layout by 4 percent on each axis while alpha 0.9
                    // leaves the row slightly see-through.
                    layout.setScaleX(0.96f);
                    layout.setScaleY(0.96f);
                }
            }
        }
    }
}
