/*
 * Connects a grid cell holder to its device item view and later releases it. The constructor finds
 * the view with the device item id under the cell root and stores it on the holder; unbind drops
 * that reference once.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

public class DynamicPictureIncludeDeviceActivity$IncludeDeviceAdapter$DeviceSelectedGridViewHolder_ViewBinding implements Unbinder {
  private DynamicPictureIncludeDeviceActivity.IncludeDeviceAdapter.DeviceSelectedGridViewHolder target;

  @UiThread
  public DynamicPictureIncludeDeviceActivity$IncludeDeviceAdapter$DeviceSelectedGridViewHolder_ViewBinding(DynamicPictureIncludeDeviceActivity.IncludeDeviceAdapter.DeviceSelectedGridViewHolder target,
      View source) {
    this.target = target;

    target.deviceItem = Utils.findRequiredViewAsType(source, R.id.device_item, "field 'deviceItem'", SelectableDeviceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureIncludeDeviceActivity.IncludeDeviceAdapter.DeviceSelectedGridViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceItem = null;
  }
}
