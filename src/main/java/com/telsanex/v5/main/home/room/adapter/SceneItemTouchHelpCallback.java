/*
 * Connects a RecyclerView's ItemTouchHelper gestures to a SceneListAdapter and animates scene
 * items around a drag. getMovementFlags picks drag and swipe directions from the layout manager,
 * while the two boolean fields decide whether a long press starts a drag and whether a touch
 * starts a swipe. Moves, swipes and selection changes go straight to the adapter. While a row is
 * actively dragged, onChildDraw stops its wiggle; once the gesture ends, clearView starts a small
 * endless rotation on it again.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.telsanex.v5.R;

/**
 * <p>Description: 自定义滑动事件回调类</p>
 */
public class SceneItemTouchHelpCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every move, swipe and selection change, by adapter position or holder.
     */
    private final SceneListAdapter mAdapter;
    /**
     * Both flags start false, so the one-argument constructor gives neither long-press drag nor
     * touch swipe until a setter turns them on.
     */
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;

    public SceneItemTouchHelpCallback(SceneListAdapter adapter) {
        mAdapter = adapter;
    }

    public SceneItemTouchHelpCallback(SceneListAdapter mAdapter, boolean isCanDrag, boolean isCanSwipe) {
        this.mAdapter = mAdapter;
        this.isCanDrag = isCanDrag;
        this.isCanSwipe = isCanSwipe;
    }

    /**
     * When the gesture ends, a wiggle is started on the row's scene layout; rows without that view
     * get none.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        LinearLayout sceneItemLayout = viewHolder.itemView.findViewById(R.id.rl_scene_item);
        if (sceneItemLayout!=null){
            // Rotates from -1° to +1° about the view's centre, a 2° sweep.
            RotateAnimation animation = new RotateAnimation(-1f, +1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // 一直循环
            animation.setRepeatCount(Animation.INFINITE);
            //设置转动的类型
            animation.setRepeatMode(Animation.REVERSE);
            //旋转的速度，越小越快
            animation.setDuration(70);
            // Example: 70ms from -1° to +1°, then 70ms back because of REVERSE, so one full
            // back-and-forth cycle takes 140ms and repeats until cleared.
            sceneItemLayout.setAnimation(animation);
            animation.startNow();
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
     * The base call draws the row at its dX/dY offset first; the wiggle is stopped only during an
     * active drag.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            LinearLayout sceneItemLayout = viewHolder.itemView.findViewById(R.id.rl_scene_item);
            // 绘制时开启抗锯齿及位图过滤
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (sceneItemLayout!=null){
                // Stopping the rotation keeps the dragged row steady under the finger; clearView
                // restarts it on release.
                sceneItemLayout.clearAnimation();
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
     * Only the position is forwarded; the adapter decides what a swipe does.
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
