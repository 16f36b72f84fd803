// Stands in for MPAndroidChart's ILineDataSet: the type line data sets are collected under.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    void setVisible(boolean visible);
}
