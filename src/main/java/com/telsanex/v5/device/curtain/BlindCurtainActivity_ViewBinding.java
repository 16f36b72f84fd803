/*
 * Fills the four view fields of BlindCurtainActivity from its layout and clears them on unbind.
 * The one-argument constructor searches the activity window's decor view. findRequiredViewAsType
 * fails when an id is missing or the view has a different type.
 */
package com.telsanex.v5.device.curtain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.CircularSeekBar;
import com.telsanex.v5.widget.VerticalSeekbar;

public class BlindCurtainActivity_ViewBinding implements Unbinder {
  private BlindCurtainActivity target;

  @UiThread
  public BlindCurtainActivity_ViewBinding(BlindCurtainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlindCurtainActivity_ViewBinding(BlindCurtainActivity target, View source) {
    this.target = target;

    target.tvAngle = Utils.findRequiredViewAsType(source, R.id.tv_angle, "field 'tvAngle'", TextView.class);
    target.scAngle = Utils.findRequiredViewAsType(source, R.id.cs_angle, "field 'scAngle'", CircularSeekBar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.vsRoller = Utils.findRequiredViewAsType(source, R.id.vs_roller, "field 'vsRoller'", VerticalSeekbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlindCurtainActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds these views after unbinding.
    target.tvAngle = null;
    target.scAngle = null;
    target.tvPercent = null;
    target.vsRoller = null;
  }
}
