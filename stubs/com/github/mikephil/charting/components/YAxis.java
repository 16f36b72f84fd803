// Stands in for MPAndroidChart's YAxis: the value axis on the left or right of a chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private boolean startAtZero;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** Room above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** The range from the values, or the custom bounds, widened by the spaces on the free sides. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        boolean zeroMin = startAtZero && dataMin >= 0 && mCustomMin == null;
        boolean zeroMax = startAtZero && dataMax <= 0 && dataMin < 0 && mCustomMax == null;
        float min = mCustomMin != null ? mCustomMin : zeroMin ? 0f : dataMin;
        float max = mCustomMax != null ? mCustomMax : zeroMax ? 0f : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            min -= 1f;
            range = 2f;
        }
        mAxisMinimum = mCustomMin != null || zeroMin ? min : min - range / 100f * spaceBottom;
        mAxisMaximum = mCustomMax != null || zeroMax ? max : max + range / 100f * spaceTop;
        keepOrder();
    }
}
