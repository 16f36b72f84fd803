/*
 * Clips everything this layout draws, its background included, to a rounded rectangle: the outline
 * is rebuilt whenever the size changes and applied around the whole of draw.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with round corners (8dp) that also clip its background and children.
 */
public class RoundLinearLayout extends LinearLayout {

    private final float mRadius;
    private final Path mClip = new Path();

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is in pixels, scaled by screen density, so it is 8 at density 1 and 24 at
        // density 3.
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without the reset, each size change would add another rectangle to the same path.
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to this count afterwards drops the clip, so the parent's later drawing is not
        // cut.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
