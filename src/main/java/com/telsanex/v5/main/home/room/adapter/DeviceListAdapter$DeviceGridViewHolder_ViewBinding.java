/*
 * Looks up the grid cell's LinearLayout (rl_device_item) and DeviceItemView (device_item) in the
 * inflated item view, stores them in the holder's fields, and clears them again on unbind.
 * Utils.findRequiredViewAsType throws if either view is missing or of the wrong type, so the item
 * layout must contain both ids.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.DeviceItemView;

public class DeviceListAdapter$DeviceGridViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.DeviceGridViewHolder target;

  @UiThread
  public DeviceListAdapter$DeviceGridViewHolder_ViewBinding(DeviceListAdapter.DeviceGridViewHolder target,
      View source) {
    this.target = target;

    target.rlDeviceItem = Utils.findRequiredViewAsType(source, R.id.rl_device_item, "field 'rlDeviceItem'", LinearLayout.class);
    target.deviceItem = Utils.findRequiredViewAsType(source, R.id.device_item, "field 'deviceItem'", DeviceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListAdapter.DeviceGridViewHolder target = this.target;
    // A second unbind fails here because the target reference was already dropped on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDeviceItem = null;
    target.deviceItem = null;
  }
}
