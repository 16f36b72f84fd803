package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telsanex.v5.R;

/**
 * Drawn over the map: a translucent circle of the given pixel radius around the view's centre,
 * which is where the map's camera target sits, showing the house's range.
 */
public class MapOverlyView extends View {

    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;

    public MapOverlyView(Context context) {
        this(context, null);
    }

    public MapOverlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ContextCompat.getColor(context, R.color.app_blue);
        mFill.setColor(color);
        mFill.setAlpha(0x33);
        mEdge.setStyle(Paint.Style.STROKE);
        mEdge.setStrokeWidth(getResources().getDisplayMetrics().density);
        mEdge.setColor(color);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRadius, mFill);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRadius, mEdge);
    }
}
