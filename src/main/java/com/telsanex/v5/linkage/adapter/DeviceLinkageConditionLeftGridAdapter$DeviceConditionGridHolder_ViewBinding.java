/*
 * Connects a grid row holder to its layout. The constructor finds device_item in the row's root
 * view and stores it in the holder's deviceItem field, and fails if the view is missing or of
 * another type. unbind clears that field.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

public class DeviceLinkageConditionLeftGridAdapter$DeviceConditionGridHolder_ViewBinding implements Unbinder {
  private DeviceLinkageConditionLeftGridAdapter.DeviceConditionGridHolder target;

  @UiThread
  public DeviceLinkageConditionLeftGridAdapter$DeviceConditionGridHolder_ViewBinding(
      DeviceLinkageConditionLeftGridAdapter.DeviceConditionGridHolder target, View source) {
    this.target = target;

    target.deviceItem = Utils.findRequiredViewAsType(source, R.id.device_item, "field 'deviceItem'", SelectableDeviceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLinkageConditionLeftGridAdapter.DeviceConditionGridHolder target = this.target;
    // Only the first unbind succeeds. After target is nulled, any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceItem = null;
  }
}
