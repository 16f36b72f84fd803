/*
 * Connects a PatternAddViewHolder to the add row's views. The constructor looks up the label text
 * and the top divider by id in the inflated row and stores them in the holder. unbind clears them
 * again, and it must follow the constructor and can run only once.
 */
package com.telsanex.v5.scene.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class PatternDeviceAdapter$PatternAddViewHolder_ViewBinding implements Unbinder {
  private PatternDeviceAdapter.PatternAddViewHolder target;

  @UiThread
  public PatternDeviceAdapter$PatternAddViewHolder_ViewBinding(
      PatternDeviceAdapter.PatternAddViewHolder target, View source) {
    this.target = target;

    target.tvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'tvAddDevice'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.divider_top, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternDeviceAdapter.PatternAddViewHolder target = this.target;
    // Nulling target before the fields makes a second unbind call throw here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddDevice = null;
    target.lineView = null;
  }
}
