/*
 * Connects DeviceKeyNameActivity's nameEt and ivClear fields to their views and clears them again
 * on unbind.
 */
package com.telsanex.v5.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.v5.R;

public class DeviceKeyNameActivity_ViewBinding implements Unbinder {
  private DeviceKeyNameActivity target;

  @UiThread
  public DeviceKeyNameActivity_ViewBinding(DeviceKeyNameActivity target) {
    // With no explicit root view, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceKeyNameActivity_ViewBinding(DeviceKeyNameActivity target, View source) {
    this.target = target;

    // A missing view id or a view of the wrong type throws here rather than leaving the field
    // null.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", HelveticaEditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceKeyNameActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.ivClear = null;
  }
}
