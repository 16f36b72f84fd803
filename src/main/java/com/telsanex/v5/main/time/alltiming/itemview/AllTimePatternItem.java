/*
 * Renders a timing entry with a single action slot as a swipeable row from item_time_pattern_all.
 * It uses the same cycle as the two-slot row: setTimeSetting stores the TimeSetting and calls
 * init. A switch change goes through applyUse, which writes the new state into that object and
 * redraws. Only the first slot's time, sun icon and visibility are shown, and the control text is
 * the fixed execute string rather than the action name.
 */
package com.telsanex.v5.main.time.alltiming.itemview;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class AllTimePatternItem extends AllTimeItem {

    @Override
    int getLayout() {
        return R.layout.item_time_pattern_all;
    }

    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    @BindView(R.id.tv_top_control)
    TextView tvTopControl;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_time_repeat)
    TextView tvTimeRepeat;

    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.sw_time)
    Switch swTime;
    @BindView(R.id.see_layout)
    RelativeLayout seeLayout;
    @BindView(R.id.delete_image)
    public ImageView deleteImage;
    @BindView(R.id.v_line_all)
    View vLineAll;

    /**
     * Makes exactly one divider visible, vLineAll if isFull and vLine otherwise. The other is
     * GONE.
     */
    public void setLineFull(boolean isFull) {
        this.vLineAll.setVisibility(isFull ? View.VISIBLE : View.GONE);
        this.vLine.setVisibility(isFull ? View.GONE : View.VISIBLE);
    }

    @BindView(R.id.cl_time)
    public ConstraintLayout clTime;
    @BindView(R.id.swipe_layout)
    SwipeLayout swipeLayout;

    public AllTimePatternItem(Context context) {
        super(context);
    }

    public AllTimePatternItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    Switch getSwitch() {
        return swTime;
    }

    @Override
    void applyUse(boolean isUse) {
        if (timeSetting != null) {
            timeSetting.setIsUse(isUse ? "1" : "0");
        }
        init(swipeLayout.isRightSwipeEnabled());
    }

    /**
     * Enabled rows show the time in black and the control and repeat texts in color_666666.
     * Disabled rows show all three in color_999999.
     */
    private void changePatternTextColor(boolean isUse) {
        if (isUse) {
            int top_control_color = context.getResources().getColor(R.color.color_666666);
            tvTopTime.setTextColor(Color.BLACK);
            tvTopControl.setTextColor(top_control_color);
            tvTimeRepeat.setTextColor(top_control_color);
        } else {

            int top_control_color = context.getResources().getColor(R.color.color_999999);
            tvTopTime.setTextColor(top_control_color);
            tvTopControl.setTextColor(top_control_color);
            tvTimeRepeat.setTextColor(top_control_color);
        }
    }

    /**
     * Requires timeSetting to be set. Both swipe directions follow one flag, and setChecked below
     * updates the switch without triggering onCheckedChanged.
     */
    @Override
    public void init(boolean isSwipe) {
        swipeLayout.setLeftSwipeEnabled(isSwipe);
        swipeLayout.setRightSwipeEnabled(isSwipe);
        String trigger = timeSetting.getTrigger();
        boolean isUse = timeSetting.isUse();
        setChecked(isUse);
        changePatternTextColor(isUse);

        // The sun icon appears only for flag values "1" and "2". Otherwise it is INVISIBLE, which
        // keeps its space in the row.
        if (timeSetting.isUseSuntime_1()) {
            String temp = timeSetting.getIsUseSuntime_1();
            if (temp.equals("1")) {
                //日出
                ivTop.setVisibility(View.VISIBLE);
                ivTop.setImageResource(R.drawable.icon_timing_sunrise);
            } else if (temp.equals("2")) {
                //日落
                ivTop.setVisibility(View.VISIBLE);
                ivTop.setImageResource(R.drawable.icon_timing_sunset);
            } else {
                ivTop.setVisibility(View.INVISIBLE);
            }
        } else {
            ivTop.setVisibility(View.INVISIBLE);
        }


        // A leading "1" wins over everything, and three exact eight-character patterns have fixed
        // labels. Others are listed day by day through getTriggerDate; for example, "00010100"
        // gives the wen and fri strings joined by a comma.
        if (trigger.startsWith("1")) {
            tvTimeRepeat.setText(context.getString(R.string.timing_once));
        } else if ("01111111".equals(trigger)) {
            tvTimeRepeat.setText(context.getString(R.string.timing_week_day));
        } else if ("00000011".equals(trigger)) {
            tvTimeRepeat.setText(context.getString(R.string.timing_weekend));
        } else if ("01111100".equals(trigger)) {
            tvTimeRepeat.setText(context.getString(R.string.timing_workday));
        } else {
            tvTimeRepeat.setText(getTriggerDate(trigger));
        }

        // Only the first action's flag controls the single row. When that flag is off, the row is
        // GONE.
        llTop.setVisibility(timeSetting.isActionUse_1() ? View.VISIBLE : View.GONE);


        String actName1 = timeSetting.getActName_1();
        String shownActName1;
        if (actName1.length() > 6) {
            shownActName1 = actName1.substring(actName1.indexOf(":") + 1, actName1.length());
        } else {
            shownActName1 = actName1;
        }

        tvTopControl.setText(context.getString(R.string.execute));

        String actName2 = timeSetting.getActName_2();

        String shownActName2;
        if (actName2.length() > 6) {
            shownActName2 = actName2.substring(actName2.indexOf(":") + 1, actName2.length());
        } else {
            shownActName2 = actName2;
        }

        // The time is shown as the preformatted string stored in TimeSetting, with no formatting
        // here.
        tvTopTime.setText(timeSetting.getShowTime_1());

    }
}
