/*
 * Binds the tvGroup field of a DeviceSection.HeaderViewHolder to the TextView with id tv_group in
 * the header view, and clears it on unbind. A second unbind throws IllegalStateException since the
 * stored holder is null by then.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DeviceSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private DeviceSection.HeaderViewHolder target;

  @UiThread
  public DeviceSection$HeaderViewHolder_ViewBinding(DeviceSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroup = null;
  }
}
