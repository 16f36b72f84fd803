/*
 * Connects an EnergyBarCommonFragment's fields to the views of its chart layout and routes clicks
 * on the period buttons and the down image to the fragment. The constructor takes the source view
 * explicitly, so the caller must supply the fragment's inflated root. Every id must be present
 * with the expected type, or the lookup throws. The day, week, month and year check boxes all call
 * onViewClicked(View) with the clicked view, while the down image calls the no-argument
 * onViewClicked(). unbind nulls every field and removes the five listeners, and it throws
 * IllegalStateException if called a second time.
 */
package com.telsanex.v5.device.powersupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.telsanex.v5.R;

public class EnergyBarCommonFragment_ViewBinding implements Unbinder {
  private EnergyBarCommonFragment target;

  /**
   * This and the four view fields below hold the clickable views only so that unbind can detach
   * their listeners.
   */
  private View view2131296643;

  private View view2131298476;

  private View view2131297455;

  private View view2131298493;

  private View view2131296693;

  @UiThread
  public EnergyBarCommonFragment_ViewBinding(final EnergyBarCommonFragment target, View source) {
    this.target = target;

    View view;
    // Field names do not always follow the ids: curactive comes from dangqian, lastactive from
    // qujian, lastActiveValue from cur_day_value and WeekActiveValue from cur_week_value.
    target.curactive = Utils.findRequiredViewAsType(source, R.id.dangqian, "field 'curactive'", TextView.class);
    target.lastactive = Utils.findRequiredViewAsType(source, R.id.qujian, "field 'lastactive'", TextView.class);
    target.weekActionSize = Utils.findRequiredViewAsType(source, R.id.week_action_size, "field 'weekActionSize'", TextView.class);
    target.curActiveValue = Utils.findRequiredViewAsType(source, R.id.cur_time_value, "field 'curActiveValue'", TextView.class);
    target.lastActiveValue = Utils.findRequiredViewAsType(source, R.id.cur_day_value, "field 'lastActiveValue'", TextView.class);
    target.WeekActiveValue = Utils.findRequiredViewAsType(source, R.id.cur_week_value, "field 'WeekActiveValue'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", BarChart.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // findRequiredView followed by castView is used wherever one view needs both a field and a
    // listener, and castView throws if the found view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.day_btn, "field 'dayBtn' and method 'onViewClicked'");
    target.dayBtn = Utils.castView(view, R.id.day_btn, "field 'dayBtn'", CheckBox.class);
    view2131296643 = view;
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
    // downImage is cast to AppCompatImageView rather than CheckBox, unlike the four period
    // buttons.
    view = Utils.findRequiredView(source, R.id.down_image, "field 'downImage' and method 'onViewClicked'");
    target.downImage = Utils.castView(view, R.id.down_image, "field 'downImage'", AppCompatImageView.class);
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, so the fragment is not told which view was clicked.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that this.target can be cleared before the fields are nulled, which
    // makes a repeat call fail the check below.
    EnergyBarCommonFragment target = this.target;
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
    target.downImage = null;

    // The listeners are removed as well as the references dropped, so views that are still alive
    // no longer call into the fragment.
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131298476.setOnClickListener(null);
    view2131298476 = null;
    view2131297455.setOnClickListener(null);
    view2131297455 = null;
    view2131298493.setOnClickListener(null);
    view2131298493 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
  }
}
