/*
 * Fills the fragment's seven view fields from the inflated layout and clears them again. The
 * constructor looks up each id under source and casts the view to the field's type, failing when a
 * view is missing. unbind nulls the same fields and can run only once per binding.
 */
package com.telsanex.v5.main.home.energy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.telsanex.v5.R;

public class ElectricityFragment_ViewBinding implements Unbinder {
  private ElectricityFragment target;

  @UiThread
  public ElectricityFragment_ViewBinding(ElectricityFragment target, View source) {
    this.target = target;

    // Each lookup passes the field's name, so a missing or mistyped view reports which binding
    // failed.
    target.energyValue = Utils.findRequiredViewAsType(source, R.id.energy_value, "field 'energyValue'", TextView.class);
    target.energyType = Utils.findRequiredViewAsType(source, R.id.energy_type, "field 'energyType'", TextView.class);
    target.pricingValue = Utils.findRequiredViewAsType(source, R.id.pricing_value, "field 'pricingValue'", TextView.class);
    target.pricingUnit = Utils.findRequiredViewAsType(source, R.id.pricing_unit, "field 'pricingUnit'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", BarChart.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.energy_date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectricityFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.energyValue = null;
    target.energyType = null;
    target.pricingValue = null;
    target.pricingUnit = null;
    target.chart = null;
    target.tipLayout = null;
    target.date = null;
  }
}
