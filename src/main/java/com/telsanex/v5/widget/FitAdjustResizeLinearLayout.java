/*
 * Keeps a LinearLayout from fitting itself to the left, top and right system window insets while
 * still letting it fit the bottom one. Both inset callbacks copy the left, top and right values
 * into mInsets and pass on insets whose only nonzero side is the bottom.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.telsanex.basemodule.utils.LogUtils;

public class FitAdjustResizeLinearLayout extends LinearLayout {

    public FitAdjustResizeLinearLayout(Context context) {
        super(context);
    }
    /**
     * Holds the last left, top and right insets at indices 0, 1 and 2, overwritten on each inset
     * dispatch.
     */
    private int[] mInsets = new int[4];


    /*
     * 在4.4及以上系统记录左、上、右边距后将其清零，只保留底部边距
     */
    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19 ) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            // Zeroing the sides of the passed Rect before calling super leaves only the bottom for
            // default fitting; e.g. (0, 72, 0, 600) becomes (0, 0, 0, 600).
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    //记录左、上、右边距，只把底部边距交给父类处理
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 20){
            mInsets[0] = insets.getSystemWindowInsetLeft();
            LogUtils.e("mInsets[0]", "" + mInsets[0]);
            mInsets[1] = insets.getSystemWindowInsetTop();
            LogUtils.e("mInsets[1]", "" + mInsets[1]);
            mInsets[2] = insets.getSystemWindowInsetRight();
            LogUtils.e("mInsets[2]", "" + mInsets[2]);
            // replaceSystemWindowInsets returns a new WindowInsets, so super sees only the bottom
            // value while the left, top and right values live on in mInsets.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        } else {
            return insets;
        }
    }

    public FitAdjustResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitAdjustResizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FitAdjustResizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
