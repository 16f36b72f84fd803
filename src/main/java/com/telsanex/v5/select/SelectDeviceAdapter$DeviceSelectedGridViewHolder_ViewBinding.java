/*
 * Connects SelectDeviceAdapter's grid row holder to its layout. The constructor finds the required
 * device_item view in the row and stores it in the holder's deviceItem field. unbind clears that
 * field once, and a second call throws.
 */
package com.telsanex.v5.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

public class SelectDeviceAdapter$DeviceSelectedGridViewHolder_ViewBinding implements Unbinder {
  private SelectDeviceAdapter.DeviceSelectedGridViewHolder target;

  @UiThread
  public SelectDeviceAdapter$DeviceSelectedGridViewHolder_ViewBinding(
      SelectDeviceAdapter.DeviceSelectedGridViewHolder target, View source) {
    this.target = target;

    // If the row layout has no device_item view of this type, ButterKnife throws here instead of
    // leaving the field null.
    target.deviceItem = Utils.findRequiredViewAsType(source, R.id.device_item, "field 'deviceItem'", SelectableDeviceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDeviceAdapter.DeviceSelectedGridViewHolder target = this.target;
    // target is set to null on the first unbind, so this check makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceItem = null;
  }
}
