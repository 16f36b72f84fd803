package com.telsanex.uimodule.stepperswitch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.uimodule.R;

/**
 * A row of fan speed buttons. showGroupType picks which speeds are offered; a tap on a speed
 * selects it and reports its value key ("1" high, "2" mid, "3" low, "4" pause, "5" auto) and
 * its index, unless the device is off, when onDeviceNotOpen is called instead.
 */
public class WindSpeedGroupView extends LinearLayout {

    public interface OnSelectChangedListener {
        void onDeviceNotOpen();

        void onSelected(String key, int position);
    }

    /**
     * Speed keys per group type: 0 high/low, 1 high/mid/low, 2 adds pause, 3 adds auto, 4 mid/low.
     */
    private static final String[][] GROUP_KEYS = {
            {"1", "3"}, {"1", "2", "3"}, {"1", "2", "3", "4"}, {"1", "2", "3", "5"}, {"2", "3"}};
    private static final int[] KEY_LABELS = {R.string.air_high, R.string.air_mid, R.string.air_low,
            R.string.fresh_air_speed_pause, R.string.air_condition_speed_auto};

    private String[] keys = GROUP_KEYS[1];
    private int selected = -1;
    private boolean open;
    private OnSelectChangedListener listener;

    public WindSpeedGroupView(Context context) {
        this(context, null);
    }

    public WindSpeedGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindSpeedGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        showGroupType(1);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public void showGroupType(int type) {
        keys = GROUP_KEYS[type];
        removeAllViews();
        for (int i = 0; i < keys.length; i++) {
            final int position = i;
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(KEY_LABELS[Integer.parseInt(keys[i]) - 1]);
            button.setOnClickListener(v -> onButtonClick(position));
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selected = -1;
        updateButtons();
    }

    /**
     * Greys the buttons out while the device is off.
     */
    public void showStateOpen(boolean open) {
        this.open = open;
        updateButtons();
    }

    /**
     * Selects a speed without telling the listener.
     */
    public void selectBtn(int position) {
        selected = position;
        updateButtons();
    }

    private void onButtonClick(int position) {
        if (!open) {
            if (listener != null) {
                listener.onDeviceNotOpen();
            }
            return;
        }
        selectBtn(position);
        if (listener != null) {
            listener.onSelected(keys[position], position);
        }
    }

    private void updateButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView button = (TextView) getChildAt(i);
            boolean on = i == selected;
            button.setSelected(on);
            button.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            button.setTextColor(!open ? Color.parseColor("#CCCCCC") : on ? Color.parseColor("#FFA200") : Color.parseColor("#666666"));
        }
    }
}
