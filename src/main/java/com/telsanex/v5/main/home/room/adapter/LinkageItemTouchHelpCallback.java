/*
 * Connects a RecyclerView's ItemTouchHelper gestures to a LinkageListAdapter and styles the
 * dragged row. getMovementFlags picks drag and swipe directions from the layout manager, while the
 * two boolean fields decide whether a long press starts a drag and whether a touch starts a swipe.
 * Moves, swipes and selection changes are passed straight to the adapter. onChildDraw dims and
 * shrinks an actively dragged row, and clearView puts those same views back to full alpha and
 * scale when the gesture ends.
 */
package com.telsanex.v5.main.home.room.adapter;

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
import android.widget.FrameLayout;

import com.telsanex.uimodule.shadowLayout.ShadowLayout;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

/**
 * <p>Description: 自定义滑动事件回调类</p>
 */
public class LinkageItemTouchHelpCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every move, swipe and selection change, by adapter position or holder.
     */
    private final LinkageListAdapter mAdapter;
    /**
     * Both flags start false, so the one-argument constructor gives neither long-press drag nor
     * touch swipe until a setter turns them on.
     */
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;

    public LinkageItemTouchHelpCallback(LinkageListAdapter adapter) {
        mAdapter = adapter;
    }

    public LinkageItemTouchHelpCallback(LinkageListAdapter mAdapter, boolean isCanDrag, boolean isCanSwipe) {
        this.mAdapter = mAdapter;
        this.isCanDrag = isCanDrag;
        this.isCanSwipe = isCanSwipe;
    }

    /**
     * Runs when the drag or swipe ends; it undoes the 0.9 alpha and 0.96 scale that onChildDraw
     * applies, so a recycled row does not stay dimmed or shrunken.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        SwipeLayout swipeLayout = viewHolder.itemView.findViewById(R.id.swipe_layout);
        ShadowLayout shadowLayout = viewHolder.itemView.findViewById(R.id.sl_sort);
        View linkageLayout = viewHolder.itemView.findViewById(R.id.cl_linkage_bg);
        View markImg = viewHolder.itemView.findViewById(R.id.back_img);
        // The styling is applied only when the swipe layout, background and mark image are all in
        // this row, so rows without them are left untouched.
        if (swipeLayout != null && linkageLayout != null && markImg != null) {
            shadowLayout.setAlpha(1);
            linkageLayout.setAlpha(1);
            markImg.setAlpha(1);
            swipeLayout.setScaleX(1);
            swipeLayout.setScaleY(1);
        }
    }

    /**
     * Chooses directions from the layout manager; any other manager, or a null one, gets 0 for
     * both, so no item can move.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 设置拖拽的flag
        int dragFlag = 0;
        // 设置滑动的flag
        int swipeFlag = 0;
        // 获得recyclerview的布局管理器
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // fall into the linear branch.
        if (lm instanceof GridLayoutManager) {
            // 如果是GridLayoutManager类型
            dragFlag = ItemTouchHelper.UP |
                    ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
            // In a grid, an item can be dragged to any neighbour but never swiped away.
            swipeFlag = 0;
        } else if (lm instanceof LinearLayoutManager) {
            // 如果是LinearLayoutManager类型
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            switch (orientation) {
                case LinearLayoutManager.HORIZONTAL:
                    dragFlag = ItemTouchHelper.LEFT |
                            ItemTouchHelper.RIGHT;
                    // Horizontal list: drag along the row (left/right), swipe across it (up/down).
                    swipeFlag = ItemTouchHelper.UP |
                            ItemTouchHelper.DOWN;
                    break;

                case LinearLayoutManager.VERTICAL:
                    // Vertical list: drag up and down; swipeFlag stays 0, so rows cannot be
                    // swiped.
                    dragFlag = ItemTouchHelper.UP |
                            ItemTouchHelper.DOWN;
                    break;

                default:
                    break;
            }

        }
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    /**
     * ItemTouchHelper checks this at each touch, so setSwipeEnable takes effect on the next
     * gesture.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        //返回允许滑动
        return isCanSwipe;
    }

    /**
     * Checked on each long press, so setDragEnable changes apply to the next press.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        //返回允许拖动
        return isCanDrag;
    }

    /**
     * The base call draws the row at its dX/dY offset first; the extra styling is added only while
     * a drag is in progress under the finger.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            SwipeLayout swipeLayout = viewHolder.itemView.findViewById(R.id.swipe_layout);
            ShadowLayout shadowLayout = viewHolder.itemView.findViewById(R.id.sl_sort);
            View linkageLayout = viewHolder.itemView.findViewById(R.id.cl_linkage_bg);
            View markImg = viewHolder.itemView.findViewById(R.id.back_img);
            // 绘制时开启抗锯齿及位图过滤
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Example: a 200px-wide row is drawn about 192px wide at 90% opacity while held, until
            // clearView resets it.
            if (swipeLayout != null && linkageLayout != null && markImg != null) {
                shadowLayout.setAlpha(0.9f);
                linkageLayout.setAlpha(0.9f);
                markImg.setAlpha(0.9f);
                swipeLayout.setScaleX(0.96f);
                swipeLayout.setScaleY(0.96f);
            }
        }
    }

    /**
     * Source and target adapter positions go to the adapter unchanged, and either can be -1
     * (RecyclerView.NO_POSITION) if a holder is not bound to a position.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //拖动是回调
        mAdapter.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so it keeps tracking the item
        // at its new slot.
        return true;
    }

    /**
     * viewHolder is null when the gesture returns to idle; the adapter gets it and the action
     * state as they are.
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        mAdapter.onSelectedChange(viewHolder,actionState);
    }

    /**
     * Only the position is forwarded; the adapter decides what a swipe removes or changes.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //滑动时回调
        mAdapter.onSwipe(viewHolder.getAdapterPosition());
    }

    //设置是否可以拖动
    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }

    //设置是否可以滑动
    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }
}
