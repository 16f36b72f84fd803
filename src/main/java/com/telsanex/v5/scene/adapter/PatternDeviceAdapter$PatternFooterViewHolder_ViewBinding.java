/*
 * Binds the footer row's more-settings item and delete container into a PatternFooterViewHolder
 * and releases them on unbind, which may run only once.
 */
package com.telsanex.v5.scene.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class PatternDeviceAdapter$PatternFooterViewHolder_ViewBinding implements Unbinder {
  private PatternDeviceAdapter.PatternFooterViewHolder target;

  @UiThread
  public PatternDeviceAdapter$PatternFooterViewHolder_ViewBinding(
      PatternDeviceAdapter.PatternFooterViewHolder target, View source) {
    this.target = target;

    target.itPatternMore = Utils.findRequiredViewAsType(source, R.id.it_pattern_more, "field 'itPatternMore'", ItemTextArrow.class);
    // The delete container is requested as a RelativeLayout, so the view with this id in the
    // footer layout must be one or the lookup fails.
    target.llPatternDelete = Utils.findRequiredViewAsType(source, R.id.ll_pattern_delete, "field 'llPatternDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternDeviceAdapter.PatternFooterViewHolder target = this.target;
    // Throws on a repeated unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itPatternMore = null;
    target.llPatternDelete = null;
  }
}
