/*
 * Builds a settings row from the item_layout_switch layout, with a title, three alternative value
 * texts and a Switch. init inflates the layout, finds the views by id and applies the Item
 * styleable attributes. The public methods then read or change the texts, the switch state and the
 * divider lines. Listener and clickable calls go to the Switch, not to the row. showValue1 and
 * showValue2 each leave exactly one of the three value texts visible.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ItemSwitch extends RelativeLayout {

    private Switch rightSwitch;

    private HelveticaTextView mValueTextView;
    private HelveticaTextView mValueTextView1;
    private HelveticaTextView mValueTextView2;
    private HelveticaTextView mTitleTextView;
    private Context mContext;

    public ItemSwitch(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ItemSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor nothing is inflated and every view field stays null. The Switch
        // methods check for null, but the text getters and setters do not.
        if (isInEditMode()) return;

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.item_layout_switch, this);

        mValueTextView = (HelveticaTextView) findViewById(R.id.value);
        mValueTextView1 = (HelveticaTextView) findViewById(R.id.value1);
        mValueTextView2 = (HelveticaTextView) findViewById(R.id.value2);
        mTitleTextView = (HelveticaTextView) findViewById(R.id.left_text);
        rightSwitch = (Switch) findViewById(R.id.right_switch);

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Item, defStyle, 0);

        try {
            String titleText = a.getString(5);
            // One value text and one colour string from the attributes are applied alike to all
            // three value views.
            String valueText = a.getString(9);
            String valueColorStr = a.getString(10);
            boolean bottomDividerEnabled = a.getBoolean(1, true);

            int topDividerStyle = a.getInt(11, 0);
            int bottomDividerStyle = a.getInt(0, 0);

            if (titleText != null) {
                mTitleTextView.setText(titleText);
            }

            if (valueText != null) {
                mValueTextView.setText(valueText);
                mValueTextView1.setText(valueText);
                mValueTextView2.setText(valueText);
            }

            if (valueColorStr != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                // The finally block still recycles the TypedArray in that case.
                mValueTextView.setTextColor(Color.parseColor(valueColorStr));
                mValueTextView1.setTextColor(Color.parseColor(valueColorStr));
                mValueTextView2.setTextColor(Color.parseColor(valueColorStr));
            }

            // Both lines first follow the bottom flag, and the two switches below overwrite them
            // for styles 0 to 2. So these visibilities remain only for other style numbers. With
            // no style attributes both styles are 0, and both pairs end GONE.
            findViewById(R.id.divider_top).setVisibility(bottomDividerEnabled ? VISIBLE : INVISIBLE);
            findViewById(R.id.divider_bottom).setVisibility(bottomDividerEnabled ? VISIBLE : INVISIBLE);

            switch (topDividerStyle) {
                case 0:
                    findViewById(R.id.divider_top).setVisibility(GONE);
                    findViewById(R.id.divider_top_padding).setVisibility(GONE);
                    break;
                case 1:
                    findViewById(R.id.divider_top).setVisibility(GONE);
                    findViewById(R.id.divider_top_padding).setVisibility(VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.divider_top).setVisibility(VISIBLE);
                    findViewById(R.id.divider_top_padding).setVisibility(GONE);
                    break;
            }
            switch (bottomDividerStyle) {
                case 0:
                    findViewById(R.id.divider_bottom).setVisibility(GONE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(GONE);
                    break;
                case 1:
                    findViewById(R.id.divider_bottom).setVisibility(GONE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.divider_bottom).setVisibility(VISIBLE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(GONE);
                    break;
            }

        } finally {
            a.recycle();
        }

    }

    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public String getValue() {
        return mValueTextView.getText().toString();
    }

    public String getValue1() {
        return mValueTextView1.getText().toString();
    }

    public String getValue2() {
        return mValueTextView2.getText().toString();
    }

    public boolean isChecked() {
        return rightSwitch.isChecked();
    }

    public void setBottomFullLineVisibility(int v) {
        findViewById(R.id.divider_bottom).setVisibility(v);
    }

    public void setBottomPaddingLineVisibility(int v) {
        findViewById(R.id.divider_bottom_padding).setVisibility(v);
    }

    /**
     * The null checks make these Switch calls do nothing when init returned early in the layout
     * editor.
     */
    public void setChecked(boolean flag) {
        if (rightSwitch != null) {
            rightSwitch.setChecked(flag);
        }
    }

    public void setOnCheckedBoxCheckChange(CompoundButton.OnCheckedChangeListener l) {
        if (rightSwitch != null) {
            rightSwitch.setOnCheckedChangeListener(l);
        }
    }

    /**
     * The listener goes to the Switch and is not installed on the row itself, so taps elsewhere in
     * the row do not call it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (rightSwitch != null) {
            rightSwitch.setOnClickListener(l);
        }
    }

    /**
     * Looks the view up by id on every call, because no field holds it.
     */
    public void setRightImageVisibility(int v) {
        findViewById(R.id.right_image).setVisibility(v);
    }

    public void setSWClickable(boolean clickableflag) {
        if (rightSwitch != null) {
            rightSwitch.setClickable(clickableflag);
        }
    }

    /**
     * A null title is ignored and the current text kept. setTitle(int) has no such check.
     */
    public void setTitle(String s) {
        if (s != null) {
            mTitleTextView.setText(s);
        }
    }

    public void setTopFullLineVisibility(int v) {
        findViewById(R.id.divider_top).setVisibility(v);
    }

    public void setTopPaddingLineVisibility(int v) {
        findViewById(R.id.divider_top_padding).setVisibility(v);
    }

    public void setValue(String s) {
        mValueTextView.setText(s);
    }

    public void setValue1(String s) {
        mValueTextView1.setText(s);
    }

    public void setValue2(String s) {
        mValueTextView2.setText(s);
    }

    /**
     * Hides the main and second value views so that only the first alternative stays on screen.
     */
    public void showValue1() {
        mValueTextView.setVisibility(View.GONE);
        mValueTextView2.setVisibility(View.GONE);
        mValueTextView1.setVisibility(View.VISIBLE);
    }

    public void showValue2() {
        mValueTextView.setVisibility(View.GONE);
        mValueTextView1.setVisibility(View.GONE);
        mValueTextView2.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the text through the Context stored in init.
     */
    public void setTitle(int resId) {
        mTitleTextView.setText(mContext.getResources().getString(resId));
    }

    public void setValue(int resId) {
        mValueTextView.setText(mContext.getResources().getString(resId));
    }

    public void setValue1(int resId) {
        mValueTextView1.setText(mContext.getResources().getString(resId));
    }

    public void setValue2(int resId) {
        mValueTextView2.setText(mContext.getResources().getString(resId));
    }
}
