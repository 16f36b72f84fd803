/*
 * Connects PieChartFragment's chart field to the view with id pie_chart. The constructor finds and
 * casts the view and fails when it is missing. unbind clears the field and throws
 * IllegalStateException if called a second time.
 */
package com.telsanex.v5.main.home.energy.chartfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.telsanex.v5.R;

public class PieChartFragment_ViewBinding implements Unbinder {
  private PieChartFragment target;

  @UiThread
  public PieChartFragment_ViewBinding(PieChartFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'chart'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PieChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
  }
}
