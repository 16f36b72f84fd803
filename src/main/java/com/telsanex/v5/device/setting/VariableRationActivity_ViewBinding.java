/*
 * Attaches the ratio label and the range slider of VariableRationActivity to its fields and clears
 * them on unbind. A missing view, or one of the wrong type, throws during binding, naming the
 * field. A second unbind throws IllegalStateException.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.RangeSeekBar;

public class VariableRationActivity_ViewBinding implements Unbinder {
  private VariableRationActivity target;

  @UiThread
  public VariableRationActivity_ViewBinding(VariableRationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VariableRationActivity_ViewBinding(VariableRationActivity target, View source) {
    this.target = target;

    target.tvVariable = Utils.findRequiredViewAsType(source, R.id.tv_variable, "field 'tvVariable'", TextView.class);
    // Generic types are erased at runtime, so the type check can only confirm a RangeSeekBar, not
    // its Integer type argument.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.range_seek_bar, "field 'rangeSeekBar'", RangeSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VariableRationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVariable = null;
    target.rangeSeekBar = null;
  }
}
