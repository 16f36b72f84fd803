/*
 * Builds an icon above a 12sp caption in code, both centred in a vertical stack, then fills them
 * from the src and text attributes of the layout tag. Later calls to the setters replace the icon,
 * caption, icon backdrop or caption colour. The children take their drawable state from this view,
 * so tapping or selecting the item swaps their selector resources.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of the camera's control menu: an icon over its name. android:src and android:text
 * give the first icon and name. Both follow this view's pressed and selected state, so selector
 * drawables and colours work.
 */
public class YSControlItemView extends LinearLayout {

    /**
     * The order of this array sets the indices read below: 0 is src and 1 is text.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final ImageView mControlImage;
    private final TextView mControlName;

    public YSControlItemView(Context context) {
        this(context, null);
    }

    public YSControlItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mControlImage = new ImageView(context);
        mControlImage.setDuplicateParentStateEnabled(true);
        mControlImage.setScaleType(ImageView.ScaleType.CENTER);
        mControlName = new TextView(context);
        mControlName.setDuplicateParentStateEnabled(true);
        mControlName.setGravity(Gravity.CENTER);
        mControlName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mControlImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap between icon and caption is 6dp, which is 18 px at density 3; the cast drops any
        // fraction.
        nameParams.topMargin = (int) (6 * getResources().getDisplayMetrics().density);
        addView(mControlName, nameParams);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // When the tag sets no src or text, these reads give null, which leaves the icon empty and
        // the caption blank.
        mControlImage.setImageDrawable(a.getDrawable(0));
        mControlName.setText(a.getText(1));
        // The TypedArray has to be recycled once it is read and must not be used after that.
        a.recycle();
    }

    public void setControlImage(Drawable drawable) {
        mControlImage.setImageDrawable(drawable);
    }

    public void setControlName(String name) {
        mControlName.setText(name);
    }

    /** The icon's backdrop, a drawable resource. */
    public void setControlBg(int resId) {
        // This goes behind the icon, which is drawn unscaled and centred over it.
        mControlImage.setBackgroundResource(resId);
    }

    public void setControlNameColor(int color) {
        mControlName.setTextColor(color);
    }

    /**
     * A state list lets the caption colour follow the pressed and selected state the caption
     * copies from this view; the int overload sets a single fixed colour.
     */
    public void setControlNameColor(ColorStateList colors) {
        mControlName.setTextColor(colors);
    }
}
