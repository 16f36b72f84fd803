/*
 * Binds the hide-toggle holder's btnHide field to the FrameLayout with id item_hide_framlayout
 * when the holder is built, and nulls it on unbind; the lookup throws if that view is missing or
 * is not a FrameLayout.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DeviceListAdapter$DeviceHideViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.DeviceHideViewHolder target;

  @UiThread
  public DeviceListAdapter$DeviceHideViewHolder_ViewBinding(DeviceListAdapter.DeviceHideViewHolder target,
      View source) {
    this.target = target;

    target.btnHide = Utils.findRequiredViewAsType(source, R.id.item_hide_framlayout, "field 'btnHide'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListAdapter.DeviceHideViewHolder target = this.target;
    // Calling unbind twice throws, since the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHide = null;
  }
}
