/*
 * Binds the expand/collapse row's arrow image and caption text to the drop holder, then releases
 * both on unbind. The adapter later rotates the arrow and sets the caption through these fields,
 * so they must be bound before that holder is used. A second unbind throws.
 */
package com.telsanex.v5.main.my.coor.localPattern.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LocalPatternDeviceAdapter$PatternDropViewHolder_ViewBinding implements Unbinder {
  private LocalPatternDeviceAdapter.PatternDropViewHolder target;

  @UiThread
  public LocalPatternDeviceAdapter$PatternDropViewHolder_ViewBinding(
      LocalPatternDeviceAdapter.PatternDropViewHolder target, View source) {
    this.target = target;

    // The arrow is requested as an ImageView, and the lookup fails if the view with this id is not
    // one.
    target.cbDropDevice = Utils.findRequiredViewAsType(source, R.id.cb_drop_device, "field 'cbDropDevice'", ImageView.class);
    target.tvDeviceCombinations = Utils.findRequiredViewAsType(source, R.id.tv_device_combinations, "field 'tvDeviceCombinations'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternDeviceAdapter.PatternDropViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbDropDevice = null;
    target.tvDeviceCombinations = null;
  }
}
