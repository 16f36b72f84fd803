/*
 * Wires the footer row's two tappable views, the more-settings item and the delete container, into
 * the footer holder and nulls them on unbind. The adapter attaches click listeners to exactly
 * these fields, so each must be found when the row is created. Unbinding twice throws because the
 * target is already cleared.
 */
package com.telsanex.v5.main.my.coor.localPattern.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class LocalPatternDeviceAdapter$PatternFooterViewHolder_ViewBinding implements Unbinder {
  private LocalPatternDeviceAdapter.PatternFooterViewHolder target;

  @UiThread
  public LocalPatternDeviceAdapter$PatternFooterViewHolder_ViewBinding(
      LocalPatternDeviceAdapter.PatternFooterViewHolder target, View source) {
    this.target = target;

    // ItemTextArrow is an app widget, so the lookup also checks that the found view is of that
    // class.
    target.itPatternMore = Utils.findRequiredViewAsType(source, R.id.it_pattern_more, "field 'itPatternMore'", ItemTextArrow.class);
    target.llPatternDelete = Utils.findRequiredViewAsType(source, R.id.ll_pattern_delete, "field 'llPatternDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternDeviceAdapter.PatternFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itPatternMore = null;
    target.llPatternDelete = null;
  }
}
