/*
 * A full-screen popup holding a multi-select room list, used to filter linkage items by room.
 * showAsDropDown(View) starts a 100 ms animation that dims the activity window from alpha 1 to
 * 0.5. It then pushes the room list down to the anchor's top edge and shows the popup at the top
 * of the root view. A room selection, or an empty one, goes to the OnFilterListener and closes the
 * popup. Every close that goes through dismiss restores full window alpha and removes the dim
 * flag.
 */
package com.telsanex.v5.main.intelligence;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.MultiSelectRoomView;

import java.util.List;

public class LinkageFilterWindow extends PopupWindow implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The activity whose window is dimmed while the popup is open; also used as the inflation
     * context.
     */
    private Activity mContext;

    private View mPopView;
    private View anchor;
    @BindView(R.id.multi_room)
    MultiSelectRoomView multiRoom;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    private OnFilterListener onFilterListener;

    public LinkageFilterWindow(Activity context) {
        super(context);
        // init must come first: it inflates the content and binds multiRoom, which later steps and
        // every show call depend on.
        init(context);
        measureLayout();
        // Style 0 turns off the popup's default enter and exit animation; only the background
        // alpha animation remains.
        this.setAnimationStyle(0);
        mPopView.setFocusable(true); // 设置PopupWindow可获得焦点
        mPopView.setFocusableInTouchMode(true); // 设置PopupWindow可触摸
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    private void init(Activity context) {
        this.mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.view_filter_linkage, null);
        setContentView(mPopView);
        ButterKnife.bind(this, mPopView);
        initSelectRoomView();
    }

    /**
     * 初始化带勾选的房间列表
     */
    private void initSelectRoomView() {
        // The callbacks read onFilterListener when they fire, so the listener may be set after
        // this runs. Both callbacks close the popup.
        multiRoom.setListener(new MultiSelectRoomView.OnSelectRoomListener() {
            @Override
            public void noRooms() {
                if (onFilterListener != null) {
                    onFilterListener.onClearFilter();
                }
                dismiss();
            }

            @Override
            public void onSelectRooms(List<TbRoom> rooms) {
                if (onFilterListener != null) {
                    onFilterListener.onFilterRoom(rooms);
                }
                dismiss();
            }
        });
    }

    private void measureLayout() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        if (mContext != null) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            if (bgAlpha == 1f) {
                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            lp.alpha = bgAlpha;
            mContext.getWindow().setAttributes(lp);
        }
    }

    private void setBackgroundAlphaAnim() {
        // Runs once, linearly, over 100 ms. Each frame goes through onAnimationUpdate to
        // setBackgroundAlpha, so the window ends at 0.5 with the dim flag set.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.5f);
        animator.setRepeatCount(0);
        animator.setDuration(100);
        animator.addUpdateListener(this);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * PopupWindow's showAsDropDown with a gravity argument exists only from API 19, so on API 18
     * and below the gravity is dropped.
     */
    private void showCompatSuper(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT > 18) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Restoring alpha after super.dismiss means every close routed through dismiss, including the
     * listener callbacks and the back areas, leaves the activity undimmed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        setBackgroundAlpha(value);
    }

    /**
     * Both background areas close the popup without reporting anything to the listener.
     */
    @OnClick({R.id.fl_back, R.id.fl_back_1})
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Each constant holds a label string resource, an icon resource, a short type code, a device
     * type string and an index. Indexes run from 0 to 10 in declaration order.
     */
    public enum SelectType {
        ALL_TYPE(R.string.all,R.drawable.icon_appscene_moren_black,"","",0),
        ALL_PATTERN(R.string.type_select_allpattern,R.drawable.icon_appscene_moren_black,"P","",1),
        ALL_LINKAGE(R.string.type_select_alllinkage,R.drawable.icon_appscene_moren_black,"L","",2),
        ALL_DEVICE(R.string.type_select_alldevice,R.drawable.icon_appscene_moren_black,"R","",3),
        FLOORHEAT_TYPE(R.string.type_select_floorheat,R.drawable.icon_equipment_environment_floorheating_black,"R","",4),
        MUSIC_TYPE(R.string.type_select_music,R.mipmap.icon_equipment_audio_default_black,"R","",5),
        POWER_TYPE(R.string.type_select_power,R.drawable.icon_equipment_power_default_black,"","",6),
        AIRFRESH_TYPE(R.string.type_select_airfresh,R.drawable.icon_equipment_environment_xinfeng_black,"","",7),
        AIRCON_TYPE(R.string.type_select_airconditioner,R.drawable.icon_equipment_environment_kongtiao_black,"","",8),
        LIGHT_TYPE(R.string.type_select_light,R.drawable.icon_equipment_light_default_black,"","",9),
        REMOTE_TYPE(R.string.type_select_remote,R.drawable.icon_equipment_remote_default_black,"","",10);

        private int name;
        private int icon;
        private String type;
        private int index;
        private String deviceType;

        /**
         * Argument order is name, icon, type, deviceType, index; every constant passes an empty
         * deviceType.
         */
        SelectType(int name,int icon, String type, String deviceType,int index) {
            this.name = name;
            this.type = type;
            this.index = index;
            this.deviceType = deviceType;
            this.icon = icon;
        }

        /**
         * Linear search over values(). Any index outside 0..10 throws RuntimeException instead of
         * returning null. For example, getTypeByIndex(4) returns FLOORHEAT_TYPE.
         */
        public static SelectType getTypeByIndex(int index) {
            for (SelectType selectType : SelectType.values()) {
                if (selectType.index == index) {
                    return selectType;
                }
            }
            throw new RuntimeException("没有找到对应的枚举");
        }
    }

    /**
     * Receives the popup's results: onFilterRoom with the chosen rooms, or onClearFilter when none
     * are chosen.
     */
    public interface OnFilterListener {
        void onFilterType(SelectType selectType);
        void onFilterRoom(List<TbRoom> roomList);
        void onClearFilter();
    }

    /**
     * Not a real drop-down: the popup fills the screen from the top of the root view. The room
     * list's top margin is set to the anchor's visible top, so the list appears to start at the
     * anchor. For example, a rect top of 200 px gives topMargin 200. The cast requires multiRoom's
     * parent to be a LinearLayout.
     */
    @Override
    public void showAsDropDown(View anchor) {
        setBackgroundAlphaAnim();
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) multiRoom.getLayoutParams();
        params.topMargin = rect.top;
        multiRoom.setLayoutParams(params);
        super.showAtLocation(anchor.getRootView(), Gravity.TOP, 0, 0);
    }

    /**
     * From API 24 with a fixed height, the height is recomputed as content height minus the
     * anchor's bottom on screen, so the popup ends at the bottom of the content. Example: 1800 -
     * 300 - 100 = 1400. If the content view's context is not an Activity, nothing is shown.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT < 24 || this.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            showCompatSuper(anchor, xoff, yoff, gravity);
        } else {
            if (this.getContentView().getContext() instanceof Activity) {
                int realDisplayHeight = DensityUtils.getContentHeight((Activity) this.getContentView().getContext());
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                this.setHeight(realDisplayHeight - location[1] - anchor.getHeight());
                showCompatSuper(anchor, xoff, yoff, gravity);
            }
        }
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    /**
     * Re-attaches the room listener and reloads the room list. The fragment calls this from
     * initLinkageFilter on resume.
     */
    public void refeshData(){
        initSelectRoomView();
        if(multiRoom!=null){
            multiRoom.refeshData();
        }
    }
}
