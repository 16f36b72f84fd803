/*
 * Binds WifiListActivity's wifiList and noWifiShow fields to views found under the window's decor
 * view, and sets them back to null on unbind. The one-argument constructor passes the decor view
 * to the two-argument one. findRequiredViewAsType throws if an id is missing or the view has a
 * different type.
 */
package com.telsanex.v5.main.my.coor.add.networks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class WifiListActivity_ViewBinding implements Unbinder {
  private WifiListActivity target;

  @UiThread
  public WifiListActivity_ViewBinding(WifiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiListActivity_ViewBinding(WifiListActivity target, View source) {
    this.target = target;

    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", RecyclerView.class);
    target.noWifiShow = Utils.findRequiredViewAsType(source, R.id.show_no_wifi, "field 'noWifiShow'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiList = null;
    target.noWifiShow = null;
  }
}
