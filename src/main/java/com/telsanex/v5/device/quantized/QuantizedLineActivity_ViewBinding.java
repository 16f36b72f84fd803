/*
 * Connects a QuantizedLineActivity to its layout. The constructor finds and casts each required
 * view into the activity's fields, including the chart, the tab layout and four check boxes whose
 * clicks go to onViewClicked. unbind nulls every field and detaches the four listeners, and it
 * must run exactly once per binding. A missing or wrongly typed view throws during construction.
 */
package com.telsanex.v5.device.quantized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.telsanex.uimodule.tablayout.SegmentTabLayout;
import com.telsanex.v5.R;

public class QuantizedLineActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value makes a repeated unbind throw.
   */
  private QuantizedLineActivity target;

  /**
   * Held only so that unbind can remove the day check box's listener, like the three fields after
   * it.
   */
  private View view2131296643;

  private View view2131298476;

  private View view2131297455;

  private View view2131298493;

  @UiThread
  public QuantizedLineActivity_ViewBinding(QuantizedLineActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuantizedLineActivity_ViewBinding(final QuantizedLineActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing, naming the field in the error.
    target.dangqian = Utils.findRequiredViewAsType(source, R.id.dangqian, "field 'dangqian'", TextView.class);
    target.qujian = Utils.findRequiredViewAsType(source, R.id.qujian, "field 'qujian'", TextView.class);
    target.curTimeValue = Utils.findRequiredViewAsType(source, R.id.cur_time_value, "field 'curTimeValue'", TextView.class);
    target.curDayValue = Utils.findRequiredViewAsType(source, R.id.cur_day_value, "field 'curDayValue'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", LineChart.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.day_btn, "field 'dayBtn' and method 'onViewClicked'");
    // Type-checked cast: a view that is not a CheckBox fails here, not on first use.
    target.dayBtn = Utils.castView(view, R.id.day_btn, "field 'dayBtn'", CheckBox.class);
    view2131296643 = view;
    // Repeat clicks are dropped until the main thread re-enables clicks, which keeps double taps
    // from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_btn, "field 'weekBtn' and method 'onViewClicked'");
    target.weekBtn = Utils.castView(view, R.id.week_btn, "field 'weekBtn'", CheckBox.class);
    view2131298476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_btn, "field 'monthBtn' and method 'onViewClicked'");
    target.monthBtn = Utils.castView(view, R.id.month_btn, "field 'monthBtn'", CheckBox.class);
    view2131297455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_btn, "field 'yearBtn' and method 'onViewClicked'");
    target.yearBtn = Utils.castView(view, R.id.year_btn, "field 'yearBtn'", CheckBox.class);
    view2131298493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tab layout is bound as a plain field; this binding attaches no listener to it.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuantizedLineActivity target = this.target;
    // Rejects a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dangqian = null;
    target.qujian = null;
    target.curTimeValue = null;
    target.curDayValue = null;
    target.chart = null;
    target.date = null;
    target.dayBtn = null;
    target.weekBtn = null;
    target.monthBtn = null;
    target.yearBtn = null;
    target.tablayout = null;

    // Detaching the listeners stops clicks arriving after unbind from reaching the activity.
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131298476.setOnClickListener(null);
    view2131298476 = null;
    view2131297455.setOnClickListener(null);
    view2131297455 = null;
    view2131298493.setOnClickListener(null);
    view2131298493 = null;
  }
}
