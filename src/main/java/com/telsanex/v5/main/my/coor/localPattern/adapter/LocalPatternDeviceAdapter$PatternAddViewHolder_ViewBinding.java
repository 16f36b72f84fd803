/*
 * Connects the add-device row holder's text and divider fields to views found by id inside the
 * row's root view, and clears both again on unbind. The constructor must run before the holder
 * touches those fields. Unbind works once: a second call finds no target and throws.
 */
package com.telsanex.v5.main.my.coor.localPattern.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LocalPatternDeviceAdapter$PatternAddViewHolder_ViewBinding implements Unbinder {
  private LocalPatternDeviceAdapter.PatternAddViewHolder target;

  @UiThread
  public LocalPatternDeviceAdapter$PatternAddViewHolder_ViewBinding(
      LocalPatternDeviceAdapter.PatternAddViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once, quoting the field description, if the row layout lacks the id or
    // holds a view of another class.
    target.tvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'tvAddDevice'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.divider_top, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternDeviceAdapter.PatternAddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddDevice = null;
    target.lineView = null;
  }
}
