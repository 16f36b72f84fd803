/*
 * Binds LogListActivity's refresh layout, list and empty-text view from its content, and clears
 * them on unbind. The one-argument constructor searches the window's decor view, so it must run
 * after the activity's layout is set. Each lookup is required and throws if the id is missing or
 * the view has the wrong class.
 */
package com.telsanex.v5.device.setting.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class LogListActivity_ViewBinding implements Unbinder {
  private LogListActivity target;

  @UiThread
  public LogListActivity_ViewBinding(LogListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogListActivity_ViewBinding(LogListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.log_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_log_list, "field 'logRecyclerView'", RecyclerView.class);
    target.noLog = Utils.findRequiredViewAsType(source, R.id.no_log, "field 'noLog'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogListActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.logRecyclerView = null;
    target.noLog = null;
  }
}
