/*
 * Renders one timing entry that has two action slots as a swipeable list row. Each slot shows a
 * time, an optional sunrise or sunset icon and a shortened action name, and the row adds a repeat
 * label and an on/off switch. The base class inflates item_time_device_all and binds the annotated
 * fields. After that, setTimeSetting stores the TimeSetting and calls init, which redraws every
 * view from it. A switch change goes through applyUse, which writes the new state into that shared
 * object and runs init again, so the colours follow it.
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

public class AllTimeDeviceItem extends AllTimeItem {


    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    @BindView(R.id.tv_top_control)
    TextView tvTopControl;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.iv_center)
    ImageView ivCenter;
    @BindView(R.id.tv_center_time)
    TextView tvCenterTime;
    @BindView(R.id.tv_center_control)
    TextView tvCenterControl;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;
    @BindView(R.id.tv_time_repeat)
    TextView tvTimeRepeat;

    public AllTimeDeviceItem(Context context) {
        super(context);
    }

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
     * Shows exactly one of the two divider views: vLineAll when isFull is true, vLine otherwise.
     * The other is GONE, so it takes no space.
     */
    public void setLineFull(boolean isFull) {
        this.vLineAll.setVisibility(isFull ? View.VISIBLE : View.GONE);
        this.vLine.setVisibility(isFull ? View.GONE : View.VISIBLE);
    }

    @BindView(R.id.cl_time)
    public ConstraintLayout clTime;
    @BindView(R.id.swipe_layout)
    SwipeLayout swipeLayout;


    public AllTimeDeviceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    int getLayout() {
        return R.layout.item_time_device_all;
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
     * Enabled rows show both times in black and the other three texts in color_666666. Disabled
     * rows give all five texts color_999999.
     */
    private void changeTextColor(boolean isUse) {
        if (isUse) {
            int top_control_color = context.getResources().getColor(R.color.color_666666);
            tvTopTime.setTextColor(Color.BLACK);
            tvCenterTime.setTextColor(Color.BLACK);
            tvTopControl.setTextColor(top_control_color);
            tvCenterControl.setTextColor(top_control_color);
            tvTimeRepeat.setTextColor(top_control_color);
        } else {
            int top_control_color = context.getResources().getColor(R.color.color_999999);
            tvTopTime.setTextColor(top_control_color);
            tvCenterTime.setTextColor(top_control_color);
            tvTopControl.setTextColor(top_control_color);
            tvCenterControl.setTextColor(top_control_color);
            tvTimeRepeat.setTextColor(top_control_color);
        }
    }

    /**
     * Precondition: timeSetting must already be set, because it is dereferenced below without a
     * check. One flag drives both swipe directions.
     */
    @Override
    public void init(boolean isSwipe) {
        swipeLayout.setLeftSwipeEnabled(isSwipe);
        swipeLayout.setRightSwipeEnabled(isSwipe);
        String trigger = timeSetting.getTrigger();
        boolean isUse = timeSetting.isUse();
        // setChecked moves the switch without firing onCheckedChanged, so redrawing neither
        // rewrites timeSetting nor notifies the listener.
        setChecked(isUse);
        changeTextColor(isUse);


        // The icon is shown only when the sun-time flag is on and its value is "1" or "2". Any
        // other value hides it with INVISIBLE, which still reserves its space in the layout. The
        // second slot below follows the same rule.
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


        if (timeSetting.isUseSuntime_2()) {
            String temp = timeSetting.getIsUseSuntime_2();
            if (temp.equals("1")) {
                //日出
                ivCenter.setVisibility(View.VISIBLE);
                ivCenter.setImageResource(R.drawable.icon_timing_sunrise);
            } else if (temp.equals("2")) {
                //日落
                ivCenter.setVisibility(View.VISIBLE);
                ivCenter.setImageResource(R.drawable.icon_timing_sunset);
            } else {
                ivCenter.setVisibility(View.INVISIBLE);
            }
        } else {
            ivCenter.setVisibility(View.INVISIBLE);
        }

        // A leading "1" means a one-off timer whatever the other characters are. Three exact
        // patterns get named labels, and anything else is spelled out by getTriggerDate. For
        // example, "01000001" becomes the mon and sun strings joined by a comma.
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

        // A slot whose action is off is GONE, collapsing its row.
        llTop.setVisibility(timeSetting.isActionUse_1() ? View.VISIBLE : View.GONE);
        llCenter.setVisibility(timeSetting.isActionUse_2() ? View.VISIBLE : View.GONE);

        String actName1 = timeSetting.getActName_1();
        String shownActName1;
        // Names longer than six characters keep only the text after the first colon; with no
        // colon, indexOf gives -1 and the whole name is kept. Remaining colons then become spaces.
        // Example: "ab:cd:efg" (9 chars) gives "cd:efg", shown as "cd efg". "x:y" is short, so it
        // is shown as "x y".
        if (actName1.length() > 6) {
            shownActName1 = actName1.substring(actName1.indexOf(":") + 1, actName1.length());
        } else {
            shownActName1 = actName1;
        }
        shownActName1 = shownActName1.replace(":", " ");
        tvTopControl.setText(shownActName1);

        String actName2 = timeSetting.getActName_2();

        String shownActName2;
        if (actName2.length() > 6) {
            shownActName2 = actName2.substring(actName2.indexOf(":") + 1, actName2.length());
        } else {
            shownActName2 = actName2;
        }
        shownActName2 = shownActName2.replace(":", " ");
        tvCenterControl.setText(shownActName2);

        tvTopTime.setText(timeSetting.getShowTime_1());

        tvCenterTime.setText(timeSetting.getShowTime_2());
    }
}
