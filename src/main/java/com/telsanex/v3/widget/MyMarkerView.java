/*
 * Marker for chart highlights that shows the entry's value, formatted by Utils, in white text
 * placed centred above the point.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.telsanex.v3.util.Utils;

/**
 * Chart marker that shows the selected value, centred above its point.
 */
public class MyMarkerView extends MarkerView {

    private final TextView mContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The label is added in code next to whatever layoutResource inflated.
        mContent = new TextView(context);
        mContent.setTextColor(Color.WHITE);
        addView(mContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Text is set before the superclass call so that the measuring done there uses the new
        // text.
        mContent.setText(Utils.getTelsaNexFormatDecimalNumber(String.valueOf(e.getVal())));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height; e.g. an 80 by 40
        // marker gets (-40, -40), so its bottom centre sits on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
