/*
 * Connects a QuantizedBarActivity to its layout. The constructor looks up each required view,
 * casts it and stores it in the activity's fields, then routes clicks on the day, week, month and
 * year check boxes to onViewClicked. unbind reverses this by clearing the fields and detaching the
 * four listeners, and it may run only once. A missing view, or one of the wrong type, fails during
 * construction rather than later.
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

import com.github.mikephil.charting.charts.BarChart;
import com.telsanex.v5.R;

public class QuantizedBarActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to reject a second call.
   */
  private QuantizedBarActivity target;

  /**
   * Kept only so that unbind can detach the day check box's listener; the next three fields do the
   * same for week, month and year.
   */
  private View view2131296643;

  private View view2131298476;

  private View view2131297455;

  private View view2131298493;

  @UiThread
  public QuantizedBarActivity_ViewBinding(QuantizedBarActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuantizedBarActivity_ViewBinding(final QuantizedBarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, with the quoted field name in the message.
    target.curactive = Utils.findRequiredViewAsType(source, R.id.dangqian, "field 'curactive'", TextView.class);
    target.lastactive = Utils.findRequiredViewAsType(source, R.id.qujian, "field 'lastactive'", TextView.class);
    target.weekActionSize = Utils.findRequiredViewAsType(source, R.id.week_action_size, "field 'weekActionSize'", TextView.class);
    target.curActiveValue = Utils.findRequiredViewAsType(source, R.id.cur_time_value, "field 'curActiveValue'", TextView.class);
    target.lastActiveValue = Utils.findRequiredViewAsType(source, R.id.cur_day_value, "field 'lastActiveValue'", TextView.class);
    target.WeekActiveValue = Utils.findRequiredViewAsType(source, R.id.cur_week_value, "field 'WeekActiveValue'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", BarChart.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.day_btn, "field 'dayBtn' and method 'onViewClicked'");
    // castView checks that the view is a CheckBox, so one object serves as both the field and the
    // click source.
    target.dayBtn = Utils.castView(view, R.id.day_btn, "field 'dayBtn'", CheckBox.class);
    view2131296643 = view;
    // The debouncing listener drops further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap calls onViewClicked once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    QuantizedBarActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curactive = null;
    target.lastactive = null;
    target.weekActionSize = null;
    target.curActiveValue = null;
    target.lastActiveValue = null;
    target.WeekActiveValue = null;
    target.chart = null;
    target.date = null;
    target.dayBtn = null;
    target.weekBtn = null;
    target.monthBtn = null;
    target.yearBtn = null;

    // Listeners are removed before the references are dropped; a listener left in place would
    // still call onViewClicked on the activity.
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
