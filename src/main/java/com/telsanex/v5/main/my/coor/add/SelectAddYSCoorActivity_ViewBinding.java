/*
 * Connects the back button and three camera rows of the camera-selection screen to its
 * onViewClicked method. No fields of the activity are assigned, only click listeners. Each
 * listener is debounced, and the views are kept so unbind can detach them. A second unbind throws
 * because target is already null.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SelectAddYSCoorActivity_ViewBinding implements Unbinder {
  private SelectAddYSCoorActivity target;

  private View backView;
  private View s6tcView;
  private View s3wView;
  private View ysvView;

  @UiThread
  public SelectAddYSCoorActivity_ViewBinding(SelectAddYSCoorActivity target) {
    // The decor view is the search root here. SelectAddYSCoorActivity sets its content view before
    // calling ButterKnife.bind, so the lookups can find the rows.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAddYSCoorActivity_ViewBinding(final SelectAddYSCoorActivity target, View source) {
    this.target = target;

    View view;
    // This lookup throws if the layout lacks the id. Because no field is bound, the message names
    // only the click method.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ys_camera_s6tc, "method 'onViewClicked'");
    s6tcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ys_camera_s3w, "method 'onViewClicked'");
    s3wView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ys_camera_ysv, "method 'onViewClicked'");
    ysvView = view;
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
    SelectAddYSCoorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four listeners are detached and their references dropped. The views themselves remain in
    // the layout.
    backView.setOnClickListener(null);
    backView = null;
    s6tcView.setOnClickListener(null);
    s6tcView = null;
    s3wView.setOnClickListener(null);
    s3wView = null;
    ysvView.setOnClickListener(null);
    ysvView = null;
  }
}
