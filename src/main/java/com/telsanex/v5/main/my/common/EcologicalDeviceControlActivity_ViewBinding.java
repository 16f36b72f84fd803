/*
 * Binds EcologicalDeviceControlActivity's single switch field to its layout view; unbind clears
 * that field and may be called only once.
 */
package com.telsanex.v5.main.my.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSwitch;

public class EcologicalDeviceControlActivity_ViewBinding implements Unbinder {
  private EcologicalDeviceControlActivity target;

  @UiThread
  public EcologicalDeviceControlActivity_ViewBinding(EcologicalDeviceControlActivity target) {
    // Looks the view up in the activity window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcologicalDeviceControlActivity_ViewBinding(EcologicalDeviceControlActivity target,
      View source) {
    this.target = target;

    target.itDeviceControl = Utils.findRequiredViewAsType(source, R.id.it_device_control, "field 'itDeviceControl'", ItemSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcologicalDeviceControlActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itDeviceControl = null;
  }
}
