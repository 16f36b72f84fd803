/*
 * Binds the header row's name item, icon item and a third clickable view to the header holder, and
 * clears all three on unbind. The adapter sets the pattern name, the icon and click listeners on
 * these fields while binding, so the lookups must succeed when the row is inflated. After one
 * unbind the target is null and a second call throws.
 */
package com.telsanex.v5.main.my.coor.localPattern.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemTextArrow;

public class LocalPatternDeviceAdapter$PatternHeaderViewHolder_ViewBinding implements Unbinder {
  private LocalPatternDeviceAdapter.PatternHeaderViewHolder target;

  @UiThread
  public LocalPatternDeviceAdapter$PatternHeaderViewHolder_ViewBinding(
      LocalPatternDeviceAdapter.PatternHeaderViewHolder target, View source) {
    this.target = target;

    target.itPatternName = Utils.findRequiredViewAsType(source, R.id.it_pattern_name, "field 'itPatternName'", ItemTextArrow.class);
    target.itPatternIcon = Utils.findRequiredViewAsType(source, R.id.it_pattern_icon, "field 'itPatternIcon'", ItemIconArrow.class);
    // This view is held only as a plain View because the adapter just sets a click listener on it.
    target.itMsgBook = Utils.findRequiredView(source, R.id.setting_msg_more, "field 'itMsgBook'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternDeviceAdapter.PatternHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itPatternName = null;
    target.itPatternIcon = null;
    target.itMsgBook = null;
  }
}
