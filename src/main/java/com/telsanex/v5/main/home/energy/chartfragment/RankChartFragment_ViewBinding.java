/*
 * Binds the chart view of a RankChartFragment: the constructor finds the required horizontal bar
 * chart in the source view and stores it in the fragment's chart field, and unbind later clears
 * that field and the target reference.
 */
package com.telsanex.v5.main.home.energy.chartfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.telsanex.v5.R;

public class RankChartFragment_ViewBinding implements Unbinder {
  private RankChartFragment target;

  @UiThread
  public RankChartFragment_ViewBinding(RankChartFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.horizontal_chart, "field 'chart'", HorizontalBarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankChartFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
  }
}
