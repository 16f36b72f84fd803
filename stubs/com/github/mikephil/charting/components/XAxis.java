// Stands in for MPAndroidChart's XAxis: the axis of x positions and their labels.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;
    private int spaceBetweenLabels = 4;
    private float labelXOffset;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** For x labels: draws every (n + 1)th label; a negative n spaces them to fit. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    /** Room, in characters, kept between x labels when they are spaced to fit. */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    /** Shifts each label by this many x units. */
    public void setLabelXOffset(float offset) {
        labelXOffset = offset;
    }

    public float getLabelXOffset() {
        return labelXOffset;
    }
}
