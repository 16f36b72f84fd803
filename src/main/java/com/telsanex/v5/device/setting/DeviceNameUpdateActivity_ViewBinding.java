/*
 * Binds the name edit box and clear icon of DeviceNameUpdateActivity from a source view into its
 * fields; unbind sets them to null and may run only once.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.v5.R;

public class DeviceNameUpdateActivity_ViewBinding implements Unbinder {
  private DeviceNameUpdateActivity target;

  @UiThread
  public DeviceNameUpdateActivity_ViewBinding(DeviceNameUpdateActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceNameUpdateActivity_ViewBinding(DeviceNameUpdateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", HelveticaEditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceNameUpdateActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.ivClear = null;
  }
}
