/*
 * Fills a RecyclerView of floor plans. Each row shows the plan image, the floor name (with a
 * fallback), a use switch and a set or not set label. Taps are not handled here but sent as
 * Messages to the Handler passed in: what holds one of the MSG_ codes, arg1 the position, obj the
 * plan, and for the switch arg2 its new state. The adapter also tracks the one row whose swipe
 * menu is open, so that opening another row closes it.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

import java.util.List;

/**
 * 平面图列表项适配器
 */
public class FloorPlanItemAdapter extends BaseAdapter<TbFloorPlan>{
    /** 点击item项  */
    public static final int MSG_LISTITEM_ITEM_CLICK = 2049;
    /** 删除 */
    public static final int MSG_LISTITEM_ITEM_DELETE = 2050;
    /** 是否使用 */
    public static final int MSG_LISTITEM_ITEM_USE = 2051;

    /**
     * Row whose swipe menu was last opened; null when none is tracked.
     */
    private SwipeLayout openSwipeLayout;

    public FloorPlanItemAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Closes the tracked menu only if it is not already closed, and always forgets it.
     */
    public void closeOpenSwipeLayout() {
        if (openSwipeLayout != null && (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close)) {
            openSwipeLayout.close();
        }
        openSwipeLayout = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FloorPlanViewHolder viewHolder = (FloorPlanViewHolder) holder;

        TbFloorPlan floorPlan = getDataSetList().get(position);

        // Hands the plan to NetWorkModule's DAO session setup before its fields and floor areas
        // are read below.
        NetWorkModule.getInstance().setDaoSession(floorPlan);

        //显示平面图图片
        Glide.with(context)
                .load(floorPlan.getFloorplanImageURL())
                .asBitmap()
                .placeholder(R.mipmap.img_wuhuxingtu)
                .error(R.mipmap.img_wuhuxingtu)
                .into(viewHolder.floorPlanImg);

        // 展示楼层名称
        String floorName = FloorRoomNameParse.parseFloorNo(context, floorPlan.getFloorNo());
        // Covers both a null and an empty parse result.
        if (TextUtils.isEmpty(floorName)) {
            floorName = context.getResources().getString(R.string.nameless_floor);
        }
        viewHolder.floorPlanName.setText(floorName);

        // 展示是否启用
        viewHolder.floorPlanSwitch.setChecked("1".equals(floorPlan.getIsUse()));

        // 展示是否已设置
        List<TbFloorArea> floorAreas = null;
        // Areas count only when an image URL is present; a plan with areas but an empty URL still
        // shows "not set".
        if (!TextUtils.isEmpty(floorPlan.getFloorplanImageURL())) {
            floorAreas = floorPlan.getFloorareas();
        }
        if (floorAreas == null || floorAreas.size() == 0) {
            viewHolder.floorPlanSet.setText(context.getResources().getString(R.string.not_set));
            viewHolder.floorPlanSet.setTextColor(context.getResources().getColor(R.color.color_FFA200));
        } else {
            viewHolder.floorPlanSet.setText(context.getResources().getString(R.string.already_set));
            viewHolder.floorPlanSet.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        // 点击列表项
        viewHolder.itemPlan.setOnClickListener(v -> {
            // Each tap sends a fresh Message from the adapter's handler, carrying the position and
            // plan of this bind.
            Message message = handler.obtainMessage();
            message.what = MSG_LISTITEM_ITEM_CLICK;
            message.arg1 = position;
            message.obj = floorPlan;
            message.sendToTarget();
        });

        // 删除单个平面图信息
        viewHolder.clearPlan.setOnClickListener(v -> {
            Message message = handler.obtainMessage();
            message.what = MSG_LISTITEM_ITEM_DELETE;
            message.arg1 = position;
            message.obj = floorPlan;
            message.sendToTarget();

            // Closes the delete menu once the delete request has been posted.
            closeOpenSwipeLayout();
        });

        // 切换是否启用状态
        viewHolder.floorPlanSwitch.setOnClickListener(v -> {
            Message message = handler.obtainMessage();
            message.what = MSG_LISTITEM_ITEM_USE;
            message.arg1 = position;
            // A Switch toggles before its click listener runs, so arg2 is the new state: 1 means
            // the user just turned it on.
            message.arg2 = viewHolder.floorPlanSwitch.isChecked() ? 1 : 0;
            message.obj = floorPlan;
            message.sendToTarget();
        });

        // 监听侧滑菜单事件
        viewHolder.swipeLayout.setId(position);
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                // Once the menu is closed, tapping the row content closes any other tracked open
                // menu.
                viewHolder.constraintLayout.setOnClickListener(v -> {
                    if (openSwipeLayout != null) {
                        closeOpenSwipeLayout();
                    }
                });
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Example: row 2 is open and the user opens row 5; the ids differ, so row 2 closes
                // and row 5 becomes tracked. Reopening row 2 itself just keeps tracking it.
                if (openSwipeLayout != null && (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close)) {
                    if (openSwipeLayout.getId() != layout.getId()) {
                        openSwipeLayout.close();
                        openSwipeLayout = null;
                    }
                }
                openSwipeLayout = layout;
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                // While this menu is opening, tapping the row content closes it instead of passing
                // the tap on.
                viewHolder.constraintLayout.setOnClickListener(v -> viewHolder.swipeLayout.close());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_floor_plan_view,parent,false);
        return new FloorPlanViewHolder(view);
    }

    class FloorPlanViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.floor_plan_img)
        ImageView floorPlanImg;
        @BindView(R.id.floor_plan_name)
        TextView floorPlanName;
        @BindView(R.id.floor_plan_set)
        TextView floorPlanSet;
        @BindView(R.id.floor_plan_switch)
        Switch floorPlanSwitch;
        @BindView(R.id.log_item_constraintLayout)
        ConstraintLayout constraintLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.clear_plan_image)
        ImageView clearPlan;
        @BindView(R.id.item_plan)
        ConstraintLayout itemPlan;

        public FloorPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through
            // FloorPlanItemAdapter$FloorPlanViewHolder_ViewBinding.
            ButterKnife.bind(this,itemView);
        }
    }
}
