/*
 * Binds the device-setting activity's ivTop image and rvDevices list fields to views found in a
 * source view, and later clears them. The one-argument constructor uses the activity window's
 * decor view as that source, and unbind may run only once.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPictureDeviceSettingActivity_ViewBinding implements Unbinder {
  private DynamicPictureDeviceSettingActivity target;

  @UiThread
  public DynamicPictureDeviceSettingActivity_ViewBinding(DynamicPictureDeviceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureDeviceSettingActivity_ViewBinding(DynamicPictureDeviceSettingActivity target,
      View source) {
    this.target = target;

    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'rvDevices'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureDeviceSettingActivity target = this.target;
    // A second unbind finds target already null and throws here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTop = null;
    target.rvDevices = null;
  }
}
