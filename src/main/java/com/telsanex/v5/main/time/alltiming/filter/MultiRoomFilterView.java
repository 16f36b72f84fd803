/*
 * Shows a full-screen popup holding a multi-room selector placed under an anchor view, and reports
 * the choice to an optional OnFilterListener. Construction inflates and binds the layout, then
 * wires the selector callbacks; each callback notifies the listener if one is set and then closes
 * the popup. showAsDropDown dims the host activity's window by animating its alpha from 1.0 to
 * 0.5, and dismiss sets it back to 1.0, so the two share that window state. Tapping the
 * surrounding parent layout also closes the popup.
 */
package com.telsanex.v5.main.time.alltiming.filter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.MultiSelectRoomView;

import java.util.List;

public class MultiRoomFilterView extends PopupWindow
        implements ValueAnimator.AnimatorUpdateListener {


    @BindView(R.id.multi_room)
    MultiSelectRoomView multiRoom;

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    /**
     * Kept as an Activity because the dimming changes this activity's window attributes.
     */
    private Activity mContext;
    private View mPopView;

    private OnFilterListener filterListener;

    public MultiRoomFilterView(Activity mContext) {
        this.mContext = mContext;
        // initView must come before initSelectRoomView and hideFloor, because multiRoom is
        // assigned only when ButterKnife binds the inflated view.
        initView(this.mContext);
        initSelectRoomView();
    }


    /**
     * 可设置是否隐藏楼层
     */
    public MultiRoomFilterView(Activity context, boolean isHideFloor) {
        this.mContext = context;
        initView(this.mContext);
        initSelectRoomView();
        multiRoom.hideFloor(isHideFloor);
    }

    private void initSelectRoomView(){
        multiRoom.setListener(new MultiSelectRoomView.OnSelectRoomListener() {
            @Override
            public void noRooms() {
                // The listener is optional; with none set, an empty selection still closes the
                // popup.
                if (filterListener != null){
                    filterListener.onClearFilter();
                }
                dismiss();
            }

            @Override
            public void onSelectRooms(List<TbRoom> roomList) {
                // The chosen rooms go to the listener before dismiss, so the listener runs while
                // the window is still dimmed.
                if (filterListener != null){
                    filterListener.onFilterRoom(roomList);
                }
                dismiss();
            }
        });
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.view_select_room_multi, null);
        setContentView(mPopView);
        ButterKnife.bind(this, mPopView);
        // A style of 0 turns off the popup's own enter and exit animation; the dimming animation
        // runs separately.
        setAnimationStyle(0);
        measureLayout();
        mPopView.setFocusable(true);
        mPopView.setFocusableInTouchMode(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }


    private void measureLayout() {
        // Filling the screen in both directions lets cl_parent cover everything around the
        // selector, so a tap anywhere outside it reaches onViewClicked.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @OnClick(R.id.cl_parent)
    public void onViewClicked() {
        this.dismiss();
    }


    private void setBackgroundAlpha(float alpha) {
        if (mContext != null) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = alpha;
            mContext.getWindow().setAttributes(lp);
        }
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The value is a Float because the animator was built with ofFloat.
        setBackgroundAlpha((Float) animator.getAnimatedValue());
    }


    private void setBackgroundAlphaAnim() {
        // A single 100 ms linear fade from full to half opacity; each frame comes back through
        // onAnimationUpdate.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f);
        animator.setRepeatCount(0);
        animator.setDuration(100);
        animator.addUpdateListener(this);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    @Override
    public void showAsDropDown(View anchor) {
        setBackgroundAlphaAnim();
        Rect rect = new Rect();
        // The anchor's bottom in screen coordinates, minus the status bar height, becomes the
        // selector's top margin. For example, an anchor bottom at 300 px with a 60 px status bar
        // gives a 240 px margin. The popup itself is then shown at the top of the root window with
        // no offset.
        anchor.getGlobalVisibleRect(rect);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)multiRoom.getLayoutParams();
        int statusBarHeight = DensityUtils.getStatusBarHeight(mContext);
        layoutParams.topMargin = rect.bottom - statusBarHeight;
        multiRoom.setLayoutParams(layoutParams);
        super.showAtLocation(anchor.getRootView(), Gravity.TOP,0,0);
    }

    @Override
    public void dismiss() {
        // Every close path (selector callbacks, parent tap) goes through here, so the window
        // opacity is always restored to full.
        super.dismiss();
        setBackgroundAlpha(1.0f);
    }

    public OnFilterListener getFilterListener() {
        return filterListener;
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * 筛选房间监听器
     */
    public interface OnFilterListener{
        /**
         * Called when the selector reports that no rooms are chosen.
         */
        void onClearFilter();//清空选中
        /**
         * Receives the rooms the selector reports as chosen.
         */
        void onFilterRoom(List<TbRoom> roomList);//过滤房间
    }
}
