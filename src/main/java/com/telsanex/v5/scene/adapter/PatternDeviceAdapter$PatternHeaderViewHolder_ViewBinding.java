/*
 * Connects a PatternHeaderViewHolder to the header row's name item, icon item and book entry by
 * id, and nulls them on unbind. The adapter's header binding reads the first two to show the
 * pattern's name and icon, and it sets click listeners on all three.
 */
package com.telsanex.v5.scene.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemTextArrow;

public class PatternDeviceAdapter$PatternHeaderViewHolder_ViewBinding implements Unbinder {
  private PatternDeviceAdapter.PatternHeaderViewHolder target;

  @UiThread
  public PatternDeviceAdapter$PatternHeaderViewHolder_ViewBinding(
      PatternDeviceAdapter.PatternHeaderViewHolder target, View source) {
    this.target = target;

    target.itPatternName = Utils.findRequiredViewAsType(source, R.id.it_pattern_name, "field 'itPatternName'", ItemTextArrow.class);
    target.itPatternIcon = Utils.findRequiredViewAsType(source, R.id.it_pattern_icon, "field 'itPatternIcon'", ItemIconArrow.class);
    // itMsgBook is fetched untyped as a View; the adapter only sets a click listener on it.
    target.itMsgBook = Utils.findRequiredView(source, R.id.setting_msg_more, "field 'itMsgBook'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternDeviceAdapter.PatternHeaderViewHolder target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itPatternName = null;
    target.itPatternIcon = null;
    target.itMsgBook = null;
  }
}
