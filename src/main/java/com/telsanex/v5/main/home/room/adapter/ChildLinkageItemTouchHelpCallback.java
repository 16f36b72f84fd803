/*
 * An ItemTouchHelper callback for linkage items edited through AllLinkageEditAdapter. It chooses
 * drag and swipe directions from the list's layout manager and forwards moves, swipes and
 * selection changes to the adapter by adapter position. Drag and swipe stay off unless a
 * constructor or setter turns them on, and the helper reads these flags through the enabled
 * queries. While a drag is active, item parts fade to 0.9 and the swipe container shrinks to 96
 * percent; clearView sets alpha and scale back to 1 when the item is released.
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
import com.telsanex.v5.linkage.adapter.AllLinkageEditAdapter;

public class ChildLinkageItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private final AllLinkageEditAdapter mAdapter;
    /**
     * Both flags default to false, so the one-argument constructor leaves drag and swipe off.
     */
    private boolean isCanSwipe = false;
    private boolean isCanDrag = false;

    public ChildLinkageItemTouchHelpCallback(AllLinkageEditAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }


    public ChildLinkageItemTouchHelpCallback(AllLinkageEditAdapter mAdapter, boolean isCanDrag, boolean isCanSwipe) {
        this.mAdapter = mAdapter;
        this.isCanDrag = isCanDrag;
        this.isCanSwipe = isCanSwipe;
    }


    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // findViewById returns null when an id is absent, which leads to the early return below. A
        // view with one of these ids but of another class makes the cast throw ClassCastException.
        FrameLayout swipeLayout = (SwipeLayout) viewHolder.itemView.findViewById(R.id.swipe_layout);
        FrameLayout slSort = (ShadowLayout) viewHolder.itemView.findViewById(R.id.sl_sort);
        View clLinkageBg = viewHolder.itemView.findViewById(R.id.cl_linkage_bg);
        View backImg = viewHolder.itemView.findViewById(R.id.back_img);
        if (swipeLayout == null || clLinkageBg == null || backImg == null) {
            return;
        }
        slSort.setAlpha(1);
        clLinkageBg.setAlpha(1);
        backImg.setAlpha(1);
        swipeLayout.setScaleX(1.0f);
        swipeLayout.setScaleY(1.0f);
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

        // GridLayoutManager must be tested first because it extends LinearLayoutManager; otherwise
        // a vertical grid would take the linear branch and lose left and right drag.
        if (layoutManager instanceof GridLayoutManager) {
            // 表示所有方向的拖动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (layoutManager instanceof LinearLayoutManager) {
            final int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            // Only horizontal lists get swipe directions. Grids and vertical lists pass 0, so
            // swiping cannot start there even when isCanSwipe is true, and any other layout
            // manager allows no movement at all.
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
        // Returning true tells the helper the move was accepted, so the adapter must actually
        // reorder its data and notify for the dragged view to follow its slot.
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
        // The second argument is the swipe direction despite its name, so the position is read
        // from the holder.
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
        // When a gesture ends, the helper reports the idle state with a null holder, so the
        // adapter's handler must accept null.
        mAdapter.onSelectedChange(viewHolder, actionState);
    }


    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Styling applies only while the finger is down in a drag; during the settle animation
        // isCurrentlyActive is false, and clearView later restores the look.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            FrameLayout swipeLayout = (SwipeLayout) viewHolder.itemView.findViewById(R.id.swipe_layout);
            FrameLayout slSort = (ShadowLayout) viewHolder.itemView.findViewById(R.id.sl_sort);
            View clLinkageBg = viewHolder.itemView.findViewById(R.id.cl_linkage_bg);
            View backImg = viewHolder.itemView.findViewById(R.id.back_img);
            // Anti-aliasing and bitmap filtering smooth the edges of the scaled-down item, since
            // the filter is applied to the RecyclerView's canvas on each draw.
            final PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); // 设置抗锯齿
            c.setDrawFilter(pfd);
            if (swipeLayout == null || clLinkageBg == null || backImg == null) {
                return;
            }
            slSort.setAlpha(0.9f);
            clLinkageBg.setAlpha(0.9f);
            backImg.setAlpha(0.9f);
            // A scale of 0.96 draws a 500 px wide item at 480 px, giving a lifted look.
            swipeLayout.setScaleX(0.96f);
            swipeLayout.setScaleY(0.96f);
        }
    }

    /**
     * 设置是否可以拖拽
     *
     * @param isCanDrag
     */
    public void setDragEnable(boolean isCanDrag) {
        // The helper reads this through isLongPressDragEnabled, so a change affects gestures that
        // start afterwards.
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
