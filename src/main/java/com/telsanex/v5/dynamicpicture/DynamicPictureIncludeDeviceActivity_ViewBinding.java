/*
 * Ties the activity's device list field to the RecyclerView found by id, and clears that field on
 * unbind. A second unbind throws because the target is already gone.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPictureIncludeDeviceActivity_ViewBinding implements Unbinder {
  private DynamicPictureIncludeDeviceActivity target;

  @UiThread
  public DynamicPictureIncludeDeviceActivity_ViewBinding(DynamicPictureIncludeDeviceActivity target) {
    // With no root given, the search starts from the window's decor view, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureIncludeDeviceActivity_ViewBinding(DynamicPictureIncludeDeviceActivity target,
      View source) {
    this.target = target;

    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureIncludeDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
  }
}
