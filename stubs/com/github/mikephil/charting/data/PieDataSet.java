// Stands in for MPAndroidChart's PieDataSet: the slices of a pie with their spacing and label placement.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;
    private float selectionShift = 18f;
    private float part1 = 0.3f;
    private float part2 = 0.4f;
    private ValuePosition xPosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yPosition = ValuePosition.INSIDE_SLICE;
    private boolean sliceColorLines;
    private MPPointF iconsOffset = new MPPointF(0, 0);

    public PieDataSet(List<? extends Entry> values, String label) {
        super(values, label);
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far, in dp, a selected slice grows outwards. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** Length of the leader line's first part, as a fraction of the radius. */
    public void setValueLinePart1Length(float v) {
        part1 = v;
    }

    public float getValueLinePart1Length() {
        return part1;
    }

    public void setValueLinePart2Length(float v) {
        part2 = v;
    }

    public float getValueLinePart2Length() {
        return part2;
    }

    public void setXValuePosition(ValuePosition p) {
        xPosition = p;
    }

    public ValuePosition getXValuePosition() {
        return xPosition;
    }

    public void setYValuePosition(ValuePosition p) {
        yPosition = p;
    }

    public ValuePosition getYValuePosition() {
        return yPosition;
    }

    public void setUsingSliceColorAsValueLineColor(boolean v) {
        sliceColorLines = v;
    }

    public boolean isUsingSliceColorAsValueLineColor() {
        return sliceColorLines;
    }

    public void setIconsOffset(MPPointF offset) {
        iconsOffset = offset;
    }
}
