/*
 * An ItemTouchHelper callback for device items backed by DeviceListAdapter. It uses the same
 * direction rules and adapter forwarding as the linkage callback, with drag and swipe off by
 * default. Its visual cue runs the other way: an active drag clears the item's running animation
 * so it holds still, and clearView restarts a continuous side-to-side wiggle once the item is
 * released.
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

public class DeviceItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private final DeviceListAdapter mAdapter;
    private boolean isCanSwipe = false;
    private boolean isCanDrag = false;

    public DeviceItemTouchHelpCallback(DeviceListAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public DeviceItemTouchHelpCallback(DeviceListAdapter mAdapter, boolean isCanDrag, boolean isCanSwipe) {
        this.mAdapter = mAdapter;
        this.isCanDrag = isCanDrag;
        this.isCanSwipe = isCanSwipe;
    }


    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        LinearLayout clLinkageBg = viewHolder.itemView.findViewById(R.id.rl_device_item);
        if (clLinkageBg == null) {
            return;
        }
        // 拖拽结束后恢复条目的左右摇摆动画
        Animation animation = new RotateAnimation(-1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1); //重复次数 -1代表一直循环
        animation.setRepeatMode(Animation.REVERSE); // 设置循环模式
        // Each swing lasts 70 ms and REVERSE with infinite repeats sends it back and forth, so one
        // full cycle takes 140 ms. startNow restarts the animation from its beginning rather than
        // resuming it.
        animation.setDuration(70);
        clLinkageBg.setAnimation(animation);
        animation.startNow();
    }

    /**
     * 拖动与侧滑动效果
     *
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags = 0;
        int swipeFlags = 0;

        // Grid must be tested before LinearLayoutManager, its superclass, so grids can drag in all
        // four directions; as in the linkage callback, only horizontal lists can swipe.
        if (layoutManager instanceof GridLayoutManager) {
            // 表示所有方向的拖动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (layoutManager instanceof LinearLayoutManager) {
            final int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {       // 横向的LinearLayoutManager可以左右拖动、上下侧滑
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.VERTICAL) {  // 纵向的LinearLayoutManager可以上下拖动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }

        // 构造出拖动与侧滑的标记
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 是否支持侧滑
        return isCanSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 是否支持长按拖拽
        return isCanDrag;
    }

    /**
     * 拖动时调用
     *
     * @param recyclerView
     * @param source
     * @param target
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true accepts the move, so DeviceListAdapter must reorder its data and notify
        // for the drag to track.
        mAdapter.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * 侧滑时调用
     *
     * @param source
     * @param position
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder source, int position) {
        // The second argument is the swipe direction, so the position comes from the holder.
        mAdapter.onSwipe(source.getAdapterPosition());
    }

    /**
     * 拖动或者侧滑选择状态改变时调用
     *
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // On return to idle the holder passed in is null, and the adapter must handle that.
        mAdapter.onSelectedChange(viewHolder, actionState);
    }


    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Runs only while the finger is down in a drag; the wiggle comes back through clearView
        // after release.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            LinearLayout clLinkageBg = viewHolder.itemView.findViewById(R.id.rl_device_item);
            final PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); // 设置抗锯齿
            c.setDrawFilter(pfd);
            if (clLinkageBg == null) {
                return;
            }
            // Stops the wiggle on the dragged item so it does not rotate while following the
            // finger.
            clLinkageBg.clearAnimation();
        }
    }

    /**
     * 设置是否可以拖拽
     *
     * @param isCanDrag
     */
    public void setDragEnable(boolean isCanDrag) {
        // Takes effect from the next long press, which is when the helper reads
        // isLongPressDragEnabled.
        this.isCanDrag = isCanDrag;
    }

    /**
     * 设置是否可以滑动
     *
     * @param isCanSwipe
     */
    public void setSwipeEnable(boolean isCanSwipe) {
        this.isCanSwipe = isCanSwipe;
    }
}
