/*
 * Connects a DeviceGridViewHolder to its item layout. The constructor finds the tv_device text
 * view and the device_item view inside the given view and stores them in the holder's fields, and
 * it fails if either view is missing or has the wrong type. unbind later clears both fields.
 */
package com.telsanex.v5.main.intelligence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.DeviceItemView;

public class PopularListAdapter$DeviceGridViewHolder_ViewBinding implements Unbinder {
  private PopularListAdapter.DeviceGridViewHolder target;

  @UiThread
  public PopularListAdapter$DeviceGridViewHolder_ViewBinding(PopularListAdapter.DeviceGridViewHolder target,
      View source) {
    this.target = target;

    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    target.deviceItem = Utils.findRequiredViewAsType(source, R.id.device_item, "field 'deviceItem'", DeviceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularListAdapter.DeviceGridViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevice = null;
    target.deviceItem = null;
  }
}
