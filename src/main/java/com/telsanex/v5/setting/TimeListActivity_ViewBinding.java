/*
 * Looks up this activity's RecyclerView and empty-list label by id when it is created, and fills
 * the activity's two bound fields with them. unbind clears both fields again, and it can only
 * succeed once.
 */
package com.telsanex.v5.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

/**
 * Each lookup requires the view and checks its type.
 */
public class TimeListActivity_ViewBinding implements Unbinder {
  private TimeListActivity target;

  @UiThread
  public TimeListActivity_ViewBinding(TimeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeListActivity_ViewBinding(TimeListActivity target, View source) {
    this.target = target;

    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    target.showNoTime = Utils.findRequiredViewAsType(source, R.id.show_no_time, "field 'showNoTime'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeListActivity target = this.target;
    // A second unbind throws, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTime = null;
    target.showNoTime = null;
  }
}
