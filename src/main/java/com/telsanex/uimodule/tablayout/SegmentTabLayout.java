/*
 * Reuses CommonTabLayout's tabs, selection and listener but replaces its drawing: onDraw does not
 * call the parent, so there is no underline. Instead it outlines the whole row in a rounded 1dp
 * frame and fills the selected tab's segment, both with the shared indicator paint. The text
 * colours are swapped so the selected title is white on the fill, drawn over it because children
 * draw after onDraw.
 */
package com.telsanex.uimodule.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.utils.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs drawn as a segmented button: a rounded outline with the selected segment filled.
 */
public class SegmentTabLayout extends CommonTabLayout {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorPaint.setStrokeWidth(density);
    }

    public void setTabData(String[] titles) {
        List<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : titles) {
            // Both icons are 0, so these tabs show titles only.
            tabs.add(new TabEntity(title, 0, 0));
        }
        setTabData(tabs);
    }

    @Override
    protected int selectedTextColor(boolean selected) {
        return selected ? Color.WHITE : COLOR_INDICATOR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is inset by half the 1dp stroke so its outer half is not cut off at the view's
        // edges.
        float half = density / 2;
        float radius = 4 * density;
        // The paint is shared by both shapes, so its style is set before each one.
        indicatorPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(half, half, getWidth() - half, getHeight() - half), radius, radius, indicatorPaint);
        View tab = getCurrentTabView();
        if (tab != null) {
            indicatorPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(tab.getLeft(), 0, tab.getRight(), getHeight()), radius, radius, indicatorPaint);
        }
    }
}
