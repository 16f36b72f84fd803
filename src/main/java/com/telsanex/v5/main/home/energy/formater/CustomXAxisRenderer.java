package com.telsanex.v5.main.home.energy.formater;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws x-axis labels line by line, splitting them at "\n".
 */
public class CustomXAxisRenderer extends XAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis,
                               Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y,
                     MPPointF p, float angleDegrees) {
        // Each line after the first is drawn one text size lower than the one before, so lines
        // stack below each other.
        String line[] = formattedLabel.split("\n");
        for (int i = 0; i < line.length; i++) {
            // Every line shares the same x, anchor and rotation as a single-line label would use.
            Utils.drawXAxisValue(c, line[i], x, y + i * this.mAxisLabelPaint.getTextSize(), this.mAxisLabelPaint, p,
                    angleDegrees);
        }
    }
}
