/*
 * A full-screen popup that shows gallery names as tags in a flow layout, marks one as selected,
 * and reports the tapped tag to the caller's Handler as a message carrying its position. The
 * constructor inflates and binds the layout, sizes the window to fill the screen, and wires the
 * tag adapter and the tap-to-close backdrop. showAsDropDown pushes the rounded tag panel down to
 * the anchor's bottom edge, fades the host window's alpha from 1 to 0.5, and shows the popup at
 * the top of the root view. dismiss sets the window alpha back to 1, and both tag taps and
 * backdrop taps close the popup through it.
 */
package com.telsanex.v5.main.home.room.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.uimodule.flowlayout.FlowLayout;
import com.telsanex.uimodule.flowlayout.TagAdapter;
import com.telsanex.uimodule.flowlayout.TagFlowLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.util.ParseNumToCN;
import com.telsanex.v5.widget.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectGalleryTypeView extends PopupWindow implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The what code of the message sent to the handler on a tag tap; arg1 of that message holds
     * the tapped index, so the receiving handler must switch on this value.
     */
    public static final int MSG_LISTITEM_GALLERY_CLICK = 128;


    @BindView(R.id.fl_room)
    TagFlowLayout flRoom;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.rll_flow)
    RoundLinearLayout rllFlow;

    private TagAdapter<String> tagAdapter;
    private Unbinder unbinder;
    private View mPopView;

    private List<TbRoom> roomList = new ArrayList<>();
    private List<String> floors = new ArrayList<>();
    private List<String> floorsIndex = new ArrayList<>();

    /**
     * Index of the tag drawn as selected when the adapter is built; it comes from the
     * constructor's galleryType.
     */
    private int selectGallery = 0;

    private List<String> gallerys;
    private Activity mContext;
    private Handler mHandler;

    /**
     * The fields must be assigned before initView runs, because initFlowLayout reads gallerys and
     * selectGallery during construction. galleryList gives the tag labels in order and galleryType
     * is the index to preselect.
     */
    public SelectGalleryTypeView(Activity aty, Handler handler, List<String> galleryList, int galleryType) {
        super(aty);
        this.mContext = aty;
        this.mHandler = handler;
        this.gallerys = galleryList;
        this.selectGallery = galleryType;

        if (!roomList.isEmpty()) {
            roomList.clear();
        }
        initView(mContext);
    }


    /**
     * 初始化点击事件
     */
    private void initClick() {
        // A tap on this layout outside the tag panel closes the popup, which also undims the
        // window through the overridden dismiss.
        clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * 初始化房间数据
     */
    private void initFlowLayout(List<String> roomsNames) {
        // Builds one TextView per name. It is inflated against flRoom without being attached, so
        // the flow layout's params apply and the flow layout adds the view itself.
        tagAdapter = new TagAdapter<String>(roomsNames) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_room_select, flRoom, false);
                tv.setText(o);
                return tv;
            }
        };
        flRoom.setAdapter(tagAdapter);
        flRoom.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The popup closes and undims first, while sendToTarget only queues the message,
                // so the handler runs after the window is restored.
                dismiss();//收起popupwindow
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_LISTITEM_GALLERY_CLICK;
                // arg1 is the tag's index in the list given to the constructor; tapping the third
                // tag sends 2.
                msg.arg1 = position;
                msg.sendToTarget();
                return false;
            }
        });
        // This call must come after setAdapter, because selectGallery dereferences tagAdapter and
        // would throw if the adapter were still null.
        selectGallery(selectGallery);
    }

    /**
     * 初始化弹出视图
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflated with no parent; the popup's own MATCH_PARENT size governs the root.
        mPopView = LayoutInflater.from(context).inflate(R.layout.view_select_gallery, null);
        this.setContentView(mPopView);
        // Binding has to happen before initFlowLayout and initClick, which use flRoom and
        // clParent.
        ButterKnife.bind(this, mPopView);
        this.setAnimationStyle(0);
        measureLayout();
        // With clipping off, the window may extend past the screen bounds instead of being
        // squeezed inside them.
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        initFlowLayout(gallerys);
        initClick();
    }

    private void measureLayout() {
        // Filling the screen lets clParent act as a backdrop, and the panel is then placed by its
        // top margin in showAsDropDown rather than by a popup offset.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * 转换楼层
     *
     * @param floorNo
     * @return
     */
    private String parseFloorNo(String floorNo) {
        // parseInt throws NumberFormatException on non-numeric input. For "-2", the Chinese
        // numeral for 2 fills under_floor_lou; "0" gives g_floor; "3" fills floor_lou with the
        // numeral for 3.
        int floor = Integer.parseInt(floorNo);
        if (floor < 0) {
            String lowFloor = ParseNumToCN.numberToChinese(Math.abs(floor));
            return String.format(mContext.getResources().getString(R.string.under_floor_lou), lowFloor);
        } else if (floor == 0) {
            return mContext.getResources().getString(R.string.g_floor);
        } else {
            String lowFloor = ParseNumToCN.numberToChinese(Math.abs(floor));
            return String.format(mContext.getResources().getString(R.string.floor_lou), lowFloor);
        }
    }

    /**
     * 设置背景颜色变化
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        if (mContext != null) {
            // The alpha applies to the whole activity window, so everything behind the popup dims,
            // and 1 restores it.
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            mContext.getWindow().setAttributes(lp);
        }
    }

    /**
     * 点击PopupWindow弹出隐藏动画
     */
    private void setBackgroundAlphaAnim() {
        // Runs linearly from 1 to 0.5 over 100 ms, with each frame passed to onAnimationUpdate; at
        // 50 ms the alpha is 0.75.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0.5f);
        animator.setRepeatCount(0);
        animator.setDuration(100);
        animator.addUpdateListener(this);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is a Float because the animator was built with ofFloat.
        float alpha = (float) animation.getAnimatedValue();
        setBackgroundAlpha(alpha);
    }


    /**
     * Replaces any previous selection with this single index. It depends on tagAdapter, which the
     * constructor always sets.
     */
    public void selectGallery(int position) {
        tagAdapter.setSelectedList(new int[]{position});
    }

    @Override
    public void showAsDropDown(View anchor) {
        //设置背景动画
        setBackgroundAlphaAnim();

        // 将PopupWindow显示的位置正确指定
        Rect rect = new Rect();
        // 计算弹窗高度
        anchor.getGlobalVisibleRect(rect);
        // The anchor's visible bottom edge becomes the panel's top margin, so the panel starts
        // right under the anchor; an anchor ending at 300 px gives a 300 px margin. Because the
        // popup is full-screen at the top, no extra offset is passed.
        int distanceY = rect.bottom;
        // The cast requires rllFlow's parent in the layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams anchorParams = (ConstraintLayout.LayoutParams) rllFlow.getLayoutParams();
        anchorParams.topMargin = distanceY;
        rllFlow.setLayoutParams(anchorParams);
        // 设置弹出的自定义PopupWindow相对于anchor控件的偏移
        super.showAtLocation(anchor.getRootView(), Gravity.TOP, 0, 0);
    }

}
