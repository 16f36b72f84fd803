/*
 * Wires a PatternDropViewHolder to its section title text and arrow image, looked up by id in the
 * drop row's layout, and clears both on unbind. The arrow is requested as an ImageView, which is
 * the view the adapter rotates when a section is toggled.
 */
package com.telsanex.v5.scene.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class PatternDeviceAdapter$PatternDropViewHolder_ViewBinding implements Unbinder {
  private PatternDeviceAdapter.PatternDropViewHolder target;

  @UiThread
  public PatternDeviceAdapter$PatternDropViewHolder_ViewBinding(
      PatternDeviceAdapter.PatternDropViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, with the quoted field name in the
    // message.
    target.cbDropDevice = Utils.findRequiredViewAsType(source, R.id.cb_drop_device, "field 'cbDropDevice'", ImageView.class);
    target.tvDeviceCombinations = Utils.findRequiredViewAsType(source, R.id.tv_device_combinations, "field 'tvDeviceCombinations'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternDeviceAdapter.PatternDropViewHolder target = this.target;
    // A second unbind throws because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbDropDevice = null;
    target.tvDeviceCombinations = null;
  }
}
