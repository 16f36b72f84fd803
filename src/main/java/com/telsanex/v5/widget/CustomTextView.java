package com.telsanex.v5.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView whose colour and size setters take resource ids, as its callers pass them
 * (R.color.*, R.dimen.*), and resolve them here.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextColor(@ColorRes int colorRes) {
        super.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTextSize(@DimenRes int dimenRes) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenRes));
    }
}
