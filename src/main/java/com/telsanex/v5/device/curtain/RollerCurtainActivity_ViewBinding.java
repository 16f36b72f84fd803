/*
 * Looks up the roller seek bar and the percent label under a root view and stores them in a
 * RollerCurtainActivity's fields, then nulls those fields in unbind. The one-argument form uses
 * the activity window's decor view as the root. No listener is attached here; the activity sets
 * its own.
 */
package com.telsanex.v5.device.curtain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalSeekbar;

public class RollerCurtainActivity_ViewBinding implements Unbinder {
  private RollerCurtainActivity target;

  @UiThread
  public RollerCurtainActivity_ViewBinding(RollerCurtainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RollerCurtainActivity_ViewBinding(RollerCurtainActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view found has the wrong type.
    target.verticalSeekBar = Utils.findRequiredViewAsType(source, R.id.vs_roller, "field 'verticalSeekBar'", VerticalSeekbar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RollerCurtainActivity target = this.target;
    // Clearing twice throws, so unbind can be used only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalSeekBar = null;
    target.tvPercent = null;
  }
}
