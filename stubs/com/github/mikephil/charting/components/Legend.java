// Stands in for MPAndroidChart's Legend: the colour keys and labels of a chart's data.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE, NULL }

    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float formSize = 8f;
    private float xEntrySpace = 6f;
    private float yEntrySpace;

    /** NULL draws the labels without a colour key. */
    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setFormSize(float dp) {
        formSize = dp;
    }

    public float getFormSize() {
        return Utils.convertDpToPixel(formSize);
    }

    public void setXEntrySpace(float dp) {
        xEntrySpace = dp;
    }

    public float getXEntrySpace() {
        return Utils.convertDpToPixel(xEntrySpace);
    }

    public void setYEntrySpace(float dp) {
        yEntrySpace = dp;
    }

    public float getYEntrySpace() {
        return Utils.convertDpToPixel(yEntrySpace);
    }
}
