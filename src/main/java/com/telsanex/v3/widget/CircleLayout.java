/*
 * Clips its children to a circle centred in the view with a radius of half the shorter side; e.g.
 * a 200 by 100 view gets radius 50 at (100, 50).
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose content is cut to the largest circle that fits in it.
 */
public class CircleLayout extends FrameLayout {

    private final Path mClip = new Path();

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw so that it follows size changes.
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring limits the clip to the children and leaves later drawing on the
        // canvas unclipped.
        int saved = canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
