/*
 * Connects LinkageEditTimeActivity to its layout. The constructor looks up each bound id under the
 * given root and assigns the typed view to the activity field. For the ten clickable views, it
 * also installs a listener that forwards to the activity's onClick. The View fields keep those ten
 * views so that unbind can detach their listeners, and unbind clears everything and may run only
 * once per instance.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LinkageEditTimeActivity_ViewBinding implements Unbinder {
  private LinkageEditTimeActivity target;

  /**
   * Kept only for unbind, which needs these views after the activity's own fields have been
   * nulled.
   */
  private View rlSystemStatusView;
  private View llSystemPointView;
  private View llSystemEndPointView;
  private View cbSundayView;
  private View cbMondayView;
  private View cbTuesdayView;
  private View cbWednesdayView;
  private View cbThursdayView;
  private View cbFridayView;
  private View cbSaturdayView;

  @UiThread
  public LinkageEditTimeActivity_ViewBinding(LinkageEditTimeActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole content set by
    // setContentView. It must therefore run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkageEditTimeActivity_ViewBinding(final LinkageEditTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. Its message names the field and
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.rl_system_status, "field 'rlSystemStatus' and method 'onClick'");
    // castView checks the view's class against the field type and throws on a mismatch.
    target.rlSystemStatus = Utils.castView(view, R.id.rl_system_status, "field 'rlSystemStatus'", RelativeLayout.class);
    rlSystemStatusView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // post has run. The flag is shared by all such listeners, so quick taps across these views
    // reach onClick once per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a click handler are looked up and cast in one call.
    target.tvSystemTimeStatus = Utils.findRequiredViewAsType(source, R.id.tv_system_time_status, "field 'tvSystemTimeStatus'", TextView.class);
    target.tvSystemTime = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tvSystemTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_system_point, "field 'llSystemPoint' and method 'onClick'");
    target.llSystemPoint = Utils.castView(view, R.id.ll_system_point, "field 'llSystemPoint'", LinearLayout.class);
    llSystemPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSystemTimePoint = Utils.findRequiredViewAsType(source, R.id.tv_system_time_point, "field 'tvSystemTimePoint'", TextView.class);
    target.tvSystemTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_system_time_unit, "field 'tvSystemTimeUnit'", TextView.class);
    target.tvTO = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTO'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_system_end_point, "field 'llSystemEndPoint' and method 'onClick'");
    target.llSystemEndPoint = Utils.castView(view, R.id.ll_system_end_point, "field 'llSystemEndPoint'", LinearLayout.class);
    llSystemEndPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSystemTimeEndPoint = Utils.findRequiredViewAsType(source, R.id.tv_system_time_end_point, "field 'tvSystemTimeEndPoint'", TextView.class);
    target.tvSunSetWeek = Utils.findRequiredViewAsType(source, R.id.tv_sun_set_week, "field 'tvSunSetWeek'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_sunday, "field 'cbSunday' and method 'onClick'");
    // The checkboxes forward to the same onClick, which tells them apart by view id.
    target.cbSunday = Utils.castView(view, R.id.cb_sunday, "field 'cbSunday'", CheckBox.class);
    cbSundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_monday, "field 'cbMonday' and method 'onClick'");
    target.cbMonday = Utils.castView(view, R.id.cb_monday, "field 'cbMonday'", CheckBox.class);
    cbMondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_tuesday, "field 'cbTuesday' and method 'onClick'");
    target.cbTuesday = Utils.castView(view, R.id.cb_tuesday, "field 'cbTuesday'", CheckBox.class);
    cbTuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wednesday, "field 'cbWednesday' and method 'onClick'");
    target.cbWednesday = Utils.castView(view, R.id.cb_wednesday, "field 'cbWednesday'", CheckBox.class);
    cbWednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_thursday, "field 'cbThursday' and method 'onClick'");
    target.cbThursday = Utils.castView(view, R.id.cb_thursday, "field 'cbThursday'", CheckBox.class);
    cbThursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_friday, "field 'cbFriday' and method 'onClick'");
    target.cbFriday = Utils.castView(view, R.id.cb_friday, "field 'cbFriday'", CheckBox.class);
    cbFridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_saturday, "field 'cbSaturday' and method 'onClick'");
    target.cbSaturday = Utils.castView(view, R.id.cb_saturday, "field 'cbSaturday'", CheckBox.class);
    cbSaturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageEditTimeActivity target = this.target;
    // A second call throws, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this instance counts as unbound from here on.
    this.target = null;

    // Nulls every bound field on the activity, so code that touches them after onDestroy sees
    // null.
    target.rlSystemStatus = null;
    target.tvSystemTimeStatus = null;
    target.tvSystemTime = null;
    target.llSystemPoint = null;
    target.tvSystemTimePoint = null;
    target.tvSystemTimeUnit = null;
    target.tvTO = null;
    target.llSystemEndPoint = null;
    target.tvSystemTimeEndPoint = null;
    target.tvSunSetWeek = null;
    target.cbSunday = null;
    target.cbMonday = null;
    target.cbTuesday = null;
    target.cbWednesday = null;
    target.cbThursday = null;
    target.cbFriday = null;
    target.cbSaturday = null;

    // Detaches each listener, which captures the activity, and then drops the view reference.
    rlSystemStatusView.setOnClickListener(null);
    rlSystemStatusView = null;
    llSystemPointView.setOnClickListener(null);
    llSystemPointView = null;
    llSystemEndPointView.setOnClickListener(null);
    llSystemEndPointView = null;
    cbSundayView.setOnClickListener(null);
    cbSundayView = null;
    cbMondayView.setOnClickListener(null);
    cbMondayView = null;
    cbTuesdayView.setOnClickListener(null);
    cbTuesdayView = null;
    cbWednesdayView.setOnClickListener(null);
    cbWednesdayView = null;
    cbThursdayView.setOnClickListener(null);
    cbThursdayView = null;
    cbFridayView.setOnClickListener(null);
    cbFridayView = null;
    cbSaturdayView.setOnClickListener(null);
    cbSaturdayView = null;
  }
}
