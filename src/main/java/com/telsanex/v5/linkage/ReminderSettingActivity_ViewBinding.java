/*
 * Looks up the reminder list and the add row among the activity's views, assigns them to its
 * fields, and sends taps on the add row to its onClick; unbind clears them again.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ReminderSettingActivity_ViewBinding implements Unbinder {
  private ReminderSettingActivity target;

  private View llAddReminderView;

  /**
   * With no root given, the window's decor view is searched, which covers the whole activity
   * layout.
   */
  @UiThread
  public ReminderSettingActivity_ViewBinding(ReminderSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReminderSettingActivity_ViewBinding(final ReminderSettingActivity target, View source) {
    this.target = target;

    View view;
    target.rvReminder = Utils.findRequiredViewAsType(source, R.id.rv_reminder, "field 'rvReminder'", RecyclerView.class);
    // The add row is required: a layout without ll_add_reminder throws here. The view is kept so
    // that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_add_reminder, "field 'llAddReminder' and method 'onClick'");
    target.llAddReminder = Utils.castView(view, R.id.ll_add_reminder, "field 'llAddReminder'", LinearLayout.class);
    llAddReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderSettingActivity target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReminder = null;
    target.llAddReminder = null;

    llAddReminderView.setOnClickListener(null);
    llAddReminderView = null;
  }
}
