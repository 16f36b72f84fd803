/*
 * Connects a TimeFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's field, and attaches click handlers to the
 * timing and location icons. unbind undoes all of this. The two clickable views are also kept in
 * this object's own fields, because unbind needs them to detach the listeners after the fragment's
 * fields have been cleared. The constructor must run once the layout exists, and unbind may run
 * only once per instance.
 */
package com.telsanex.v5.main.time;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class TimeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TimeFragment target;

  private View timingLineView;

  private View locationView;

  @UiThread
  public TimeFragment_ViewBinding(final TimeFragment fragment, View source) {
    this.target = fragment;

    // Each lookup throws, naming the field, if the id is absent from source or the view is not of
    // the given type, so a layout missing any of these ids cannot be bound.
    fragment.tvTimeLine = Utils.findRequiredViewAsType(source, R.id.tv_time_line, "field 'tvTimeLine'", TextView.class);
    fragment.cbTimeFilter = Utils.findRequiredViewAsType(source, R.id.cb_time_filter, "field 'cbTimeFilter'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_timing_line, "field 'ivTimingLine' and method 'onClickedTiming'");
    fragment.ivTimingLine = Utils.castView(view, R.id.iv_timing_line, "field 'ivTimingLine'", ImageView.class);
    timingLineView = view;
    // The debouncing listener ignores a rapid repeat tap, so a quick double tap does not call
    // onClickedTiming twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickedTiming();
      }
    });
    fragment.clTitle = Utils.findRequiredViewAsType(source, R.id.cl_time_title, "field 'clTitle'", ConstraintLayout.class);
    fragment.rvTimeLine = Utils.findRequiredViewAsType(source, R.id.rv_time_line, "field 'rvTimeLine'", RecyclerView.class);
    fragment.tvQueryNoData = Utils.findRequiredViewAsType(source, R.id.tv_query_no_data, "field 'tvQueryNoData'", TextView.class);
    fragment.tvNullTitle = Utils.findRequiredViewAsType(source, R.id.tv_null_title, "field 'tvNullTitle'", TextView.class);
    fragment.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
    fragment.clNodata = Utils.findRequiredViewAsType(source, R.id.cl_nodata, "field 'clNodata'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    fragment.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeLine = null;
    target.cbTimeFilter = null;
    target.ivTimingLine = null;
    target.clTitle = null;
    target.rvTimeLine = null;
    target.tvQueryNoData = null;
    target.tvNullTitle = null;
    target.ivNull = null;
    target.clNodata = null;
    target.ivLocation = null;

    // The listeners are reached through timingLineView and locationView rather than the fragment's
    // fields, which were nulled just above.
    timingLineView.setOnClickListener(null);
    timingLineView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
