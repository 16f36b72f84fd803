/*
 * Each onDraw reads the scan frame from the CameraManager singleton, moves it into this view's
 * coordinates, then draws the shading, the corner marks and the scan line. It then asks for a
 * redraw of just the frame area 30 ms later, so the line keeps moving for as long as the view
 * keeps being drawn. drawViewfinder only forces a redraw.
 */
package com.telsanex.v3.widget.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens everything outside the scan frame, marks the frame's
 * corners and sweeps a scan line down the frame.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private final int[] mLocation = new int[2];
    private final float mDensity;
    private int mLineTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Before CameraManager.init, nothing is drawn and no further redraw is scheduled.
        if (manager == null) {
            return;
        }
        // The frame is kept in screen pixels; move it into this view.
        getLocationOnScreen(mLocation);
        mFrame.set(manager.getFramingRect());
        // For example, a frame top at screen y 400 in a view placed at screen y 50 becomes 350
        // here.
        mFrame.offset(-mLocation[0], -mLocation[1]);
        int width = getWidth();
        int height = getHeight();

        // Four bands cover the areas above, left of, right of and below the frame, leaving the
        // frame itself clear.
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mPaint);

        // Each corner is an L made of two rectangles, 16 dp long and 4 dp thick.
        int length = (int) (16 * mDensity);
        int thickness = (int) (4 * mDensity);
        mPaint.setColor(Color.GREEN);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + length, mFrame.top + thickness, mPaint);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + thickness, mFrame.top + length, mPaint);
        canvas.drawRect(mFrame.right - length, mFrame.top, mFrame.right, mFrame.top + thickness, mPaint);
        canvas.drawRect(mFrame.right - thickness, mFrame.top, mFrame.right, mFrame.top + length, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - thickness, mFrame.left + length, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - length, mFrame.left + thickness, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - length, mFrame.bottom - thickness, mFrame.right, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - thickness, mFrame.bottom - length, mFrame.right, mFrame.bottom, mPaint);

        // The line moves down 4 dp per draw. It restarts at the top when it is above the frame, as
        // on the first draw when it is 0, or when it is within one thickness of the bottom. At
        // density 1 with the frame from 100 to 200, it runs 100, 104, up to 196, then restarts.
        mLineTop = mLineTop < mFrame.top || mLineTop >= mFrame.bottom - thickness ? mFrame.top : mLineTop + (int) (4 * mDensity);
        canvas.drawRect(mFrame.left + thickness, mLineTop, mFrame.right - thickness, mLineTop + mDensity * 2, mPaint);

        // Only the frame area is redrawn on each tick.
        postInvalidateDelayed(ANIMATION_DELAY, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
    }
}
