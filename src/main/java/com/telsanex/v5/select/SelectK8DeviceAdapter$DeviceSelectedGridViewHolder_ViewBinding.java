/*
 * Connects SelectK8DeviceAdapter's grid row holder to its layout. The constructor finds the
 * required device_item view and stores it in the holder's deviceItem field. unbind clears that
 * field once, and a second call throws IllegalStateException.
 */
package com.telsanex.v5.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

public class SelectK8DeviceAdapter$DeviceSelectedGridViewHolder_ViewBinding implements Unbinder {
  private SelectK8DeviceAdapter.DeviceSelectedGridViewHolder target;

  @UiThread
  public SelectK8DeviceAdapter$DeviceSelectedGridViewHolder_ViewBinding(
      SelectK8DeviceAdapter.DeviceSelectedGridViewHolder target, View source) {
    this.target = target;

    target.deviceItem = Utils.findRequiredViewAsType(source, R.id.device_item, "field 'deviceItem'", SelectableDeviceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectK8DeviceAdapter.DeviceSelectedGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field releases the holder's reference to the row view.
    target.deviceItem = null;
  }
}
