/*
 * Wires ParameterAdjustmentActivity's three views to its fields and routes their clicks to
 * onViewClicked. Each view is kept so that unbind can later clear the fields and detach the
 * listeners. Construct it after the layout is inflated, and call unbind only once.
 */
package com.telsanex.v5.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.RangeSeekBar;

public class ParameterAdjustmentActivity_ViewBinding implements Unbinder {
  private ParameterAdjustmentActivity target;

  private View view2131298277;

  private View view2131297599;

  private View view2131297337;

  @UiThread
  public ParameterAdjustmentActivity_ViewBinding(ParameterAdjustmentActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParameterAdjustmentActivity_ViewBinding(final ParameterAdjustmentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, and
    // castView fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_over_value, "field 'tvOverValue' and method 'onViewClicked'");
    target.tvOverValue = Utils.castView(view, R.id.tv_over_value, "field 'tvOverValue'", TextView.class);
    view2131298277 = view;
    // The debouncing listener drops a repeat click that arrives too soon, then passes the view on
    // so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.range_seek_bar, "field 'rangeSeekBar' and method 'onViewClicked'");
    target.rangeSeekBar = Utils.castView(view, R.id.range_seek_bar, "field 'rangeSeekBar'", RangeSeekBar.class);
    view2131297599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'llClear' and method 'onViewClicked'");
    target.llClear = Utils.castView(view, R.id.ll_clear, "field 'llClear'", RelativeLayout.class);
    view2131297337 = view;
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
    ParameterAdjustmentActivity target = this.target;
    // A second call throws; setting target to null first marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOverValue = null;
    target.rangeSeekBar = null;
    target.llClear = null;

    // Removes the listeners from the kept views so they no longer refer to the activity.
    view2131298277.setOnClickListener(null);
    view2131298277 = null;
    view2131297599.setOnClickListener(null);
    view2131297599 = null;
    view2131297337.setOnClickListener(null);
    view2131297337 = null;
  }
}
