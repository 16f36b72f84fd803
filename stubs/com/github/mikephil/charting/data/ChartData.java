// Stands in for MPAndroidChart's ChartData: the data sets of one chart, their x labels and value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S> {
    protected final List<S> mDataSets;
    /** X labels of the older indexed form; null when entries carry their own x. */
    protected final List<String> mXVals;
    /**
     * The stub keeps one y range for the whole chart, while the library's ChartData also keeps an
     * x range and separate ranges for the left and right axes.
     */
    private float yMin, yMax;
    private boolean fixedRange;

    @SuppressWarnings("unchecked")
    protected ChartData(List<String> xVals, List<? extends S> sets) {
        mXVals = xVals;
        mDataSets = sets == null ? new ArrayList<S>() : (List<S>) sets;
        if (xVals == null) {
            for (S s : mDataSets) {
                set(s).readAsXY();
            }
        }
        calcMinMax();
    }

    static DataSet<?> set(Object s) {
        return (DataSet<?>) s;
    }

    public DataSet<?> getSet(int index) {
        return set(mDataSets.get(index));
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    public S getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public void notifyDataChanged() {
        fixedRange = false;
        if (mXVals == null) {
            for (S s : mDataSets) {
                set(s).readAsXY();
            }
        }
        calcMinMax();
    }

    protected void calcMinMax() {
        if (fixedRange) {
            return;
        }
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (S s : mDataSets) {
            DataSet<?> d = set(s);
            d.calcMinMax();
            if (d.getEntryCount() > 0) {
                yMin = Math.min(yMin, d.getYMin());
                yMax = Math.max(yMax, d.getYMax());
            }
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 0f;
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /** Replaces the range taken from the values until the data changes again. */
    public void setMaxMin(float max, float min) {
        yMax = max;
        yMin = min;
        fixedRange = true;
    }

    public void setValueTextSize(float size) {
        for (S s : mDataSets) {
            set(s).setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (S s : mDataSets) {
            set(s).setValueTextColor(color);
        }
    }

    public void setValueFormatter(ValueFormatter f) {
        for (S s : mDataSets) {
            set(s).setValueFormatter(f);
        }
    }

    public void setValueFormatter(com.github.mikephil.charting.utils.ValueFormatter f) {
        for (S s : mDataSets) {
            set(s).setValueFormatter(f);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (S s : mDataSets) {
            set(s).setDrawValues(enabled);
        }
    }
}
