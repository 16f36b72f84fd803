/*
 * Fills a ChildVH's view field from its row and clears it again: the constructor looks up the
 * time-device item by id and stores it, and unbind drops both that field and the held holder.
 */
package com.telsanex.v5.main.time.alltiming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeDeviceItem;

public class DeviceTimeExpandableAdapter$ChildVH_ViewBinding implements Unbinder {
  private DeviceTimeExpandableAdapter.ChildVH target;

  @UiThread
  public DeviceTimeExpandableAdapter$ChildVH_ViewBinding(DeviceTimeExpandableAdapter.ChildVH target,
      View source) {
    this.target = target;

    // Fails with an error naming this field if the row lacks this id.
    target.allTimeDeviceItem = Utils.findRequiredViewAsType(source, R.id.item_time_device_all, "field 'allTimeDeviceItem'", AllTimeDeviceItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTimeExpandableAdapter.ChildVH target = this.target;
    // Unbind works only once; a second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allTimeDeviceItem = null;
  }
}
