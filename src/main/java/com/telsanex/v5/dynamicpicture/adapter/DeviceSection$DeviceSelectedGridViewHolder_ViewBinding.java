/*
 * Binds the deviceItem field of a DeviceSection.DeviceSelectedGridViewHolder to the
 * SelectableDeviceItemView with id device_item inside the given item view. unbind clears that
 * field and the stored holder. Calling unbind again throws IllegalStateException because the
 * holder is already null.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

public class DeviceSection$DeviceSelectedGridViewHolder_ViewBinding implements Unbinder {
  private DeviceSection.DeviceSelectedGridViewHolder target;

  @UiThread
  public DeviceSection$DeviceSelectedGridViewHolder_ViewBinding(
      DeviceSection.DeviceSelectedGridViewHolder target, View source) {
    this.target = target;

    target.deviceItem = Utils.findRequiredViewAsType(source, R.id.device_item, "field 'deviceItem'", SelectableDeviceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSection.DeviceSelectedGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceItem = null;
  }
}
