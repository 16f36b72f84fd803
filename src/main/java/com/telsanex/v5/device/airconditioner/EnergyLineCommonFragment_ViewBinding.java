/*
 * Binds the energy chart fragment's views: a down arrow, text readouts, a line chart, a date
 * label, four period check boxes and a segment tab bar. The down arrow calls the no-argument
 * onViewClicked. The day, week, month and year boxes all call onViewClicked(v) with the tapped
 * view, so the fragment tells them apart by the view it receives. Each clickable view is kept in
 * this binding so unbind can detach its listener after the fragment's fields are cleared. Bind
 * once with the fragment's root view and unbind once; a second unbind throws.
 */
package com.telsanex.v5.device.airconditioner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.telsanex.uimodule.tablayout.SegmentTabLayout;
import com.telsanex.v5.R;

public class EnergyLineCommonFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private EnergyLineCommonFragment target;

  /**
   * The five saved views below each hold a listener that unbind must remove.
   */
  private View viewDownImage;

  private View viewDayBtn;

  private View viewMonthBtn;

  private View viewYearBtn;

  private View viewWeekBtn;

  @UiThread
  public EnergyLineCommonFragment_ViewBinding(final EnergyLineCommonFragment target,
      View source) {
    // Every id below must exist in source, or findRequiredView throws and the binding stops at
    // that view.
    this.target = target;

    View view;
    // Bound first; its listener calls the version of onViewClicked that takes no arguments.
    view = Utils.findRequiredView(source, R.id.down_image, "field 'downImage' and method 'onViewClicked'");
    target.downImage = Utils.castView(view, R.id.down_image, "field 'downImage'", AppCompatImageView.class);
    viewDownImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Fields named dangqian and qujian are bound by ids of the same name; they are plain text
    // views without listeners.
    target.dangqian = Utils.findRequiredViewAsType(source, R.id.dangqian, "field 'dangqian'", TextView.class);
    target.qujian = Utils.findRequiredViewAsType(source, R.id.qujian, "field 'qujian'", TextView.class);
    target.curTimeValue = Utils.findRequiredViewAsType(source, R.id.cur_time_value, "field 'curTimeValue'", TextView.class);
    target.curDayValue = Utils.findRequiredViewAsType(source, R.id.cur_day_value, "field 'curDayValue'", TextView.class);
    // The chart comes from the chart1 id and is stored in the field named chart.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", LineChart.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The four period boxes are bound in the order day, week, month, year; each passes the clicked
    // view to the fragment.
    view = Utils.findRequiredView(source, R.id.day_btn, "field 'dayBtn' and method 'onViewClicked'");
    target.dayBtn = Utils.castView(view, R.id.day_btn, "field 'dayBtn'", CheckBox.class);
    viewDayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the one shared handler read which of the four boxes was tapped.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_btn, "field 'weekBtn' and method 'onViewClicked'");
    target.weekBtn = Utils.castView(view, R.id.week_btn, "field 'weekBtn'", CheckBox.class);
    viewWeekBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_btn, "field 'monthBtn' and method 'onViewClicked'");
    target.monthBtn = Utils.castView(view, R.id.month_btn, "field 'monthBtn'", CheckBox.class);
    viewMonthBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_btn, "field 'yearBtn' and method 'onViewClicked'");
    target.yearBtn = Utils.castView(view, R.id.year_btn, "field 'yearBtn'", CheckBox.class);
    viewYearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound last; the segment tab bar has no listener here.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyLineCommonFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the nulled saved views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.downImage = null;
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

    // Listeners are removed through the saved views because the fragment's fields are already
    // null; this drops each listener's reference to the fragment.
    viewDownImage.setOnClickListener(null);
    viewDownImage = null;
    viewDayBtn.setOnClickListener(null);
    viewDayBtn = null;
    viewWeekBtn.setOnClickListener(null);
    viewWeekBtn = null;
    viewMonthBtn.setOnClickListener(null);
    viewMonthBtn = null;
    viewYearBtn.setOnClickListener(null);
    viewYearBtn = null;
  }
}
