/*
 * Wires the four views of one pattern row into the fields of a
 * SelectLinkagePatternExecuteAdapter.LinkageViewHolder, and releases them again. The constructor
 * looks each id up under the given source view, and unbind nulls the same fields; unbind may run
 * only once per binding.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SelectLinkagePatternExecuteAdapter$LinkageViewHolder_ViewBinding implements Unbinder {
  private SelectLinkagePatternExecuteAdapter.LinkageViewHolder target;

  @UiThread
  public SelectLinkagePatternExecuteAdapter$LinkageViewHolder_ViewBinding(
      SelectLinkagePatternExecuteAdapter.LinkageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source, and the quoted field name is
    // used in that error message.
    target.patternFloorName = Utils.findRequiredViewAsType(source, R.id.pattern_floor_name, "field 'patternFloorName'", TextView.class);
    target.patternName = Utils.findRequiredViewAsType(source, R.id.pattern_name, "field 'patternName'", TextView.class);
    target.rightCheck = Utils.findRequiredViewAsType(source, R.id.right_check, "field 'rightCheck'", CheckBox.class);
    target.ivPatternIcon = Utils.findRequiredViewAsType(source, R.id.iv_pattern_icon, "field 'ivPatternIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLinkagePatternExecuteAdapter.LinkageViewHolder target = this.target;
    // A second unbind throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patternFloorName = null;
    target.patternName = null;
    target.rightCheck = null;
    target.ivPatternIcon = null;
  }
}
