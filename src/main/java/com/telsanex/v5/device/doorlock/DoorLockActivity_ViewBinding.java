/*
 * Looks up the lock stepper view and the root layout under a root view, stores them in a
 * DoorLockActivity's fields and nulls those fields in unbind. The one-argument constructor uses
 * the activity window's decor view as the root.
 */
package com.telsanex.v5.device.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.stepperswitch.StepperTouchView;
import com.telsanex.v5.R;

public class DoorLockActivity_ViewBinding implements Unbinder {
  private DoorLockActivity target;

  @UiThread
  public DoorLockActivity_ViewBinding(DoorLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorLockActivity_ViewBinding(DoorLockActivity target, View source) {
    this.target = target;

    // Throws when an id is absent or the view found has a different type.
    target.doorLockView = Utils.findRequiredViewAsType(source, R.id.stepperTouch, "field 'doorLockView'", StepperTouchView.class);
    target.doorRootLayout = Utils.findRequiredViewAsType(source, R.id.door_root_layout, "field 'doorRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorLockActivity target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doorLockView = null;
    target.doorRootLayout = null;
  }
}
