/*
 * Connects SelectLinkageAdapter's linkage row holder to its layout. The constructor finds the
 * floor-name text, the name text and the checkbox by id and stores them in the holder. unbind
 * clears all three fields once, and a second call throws IllegalStateException.
 */
package com.telsanex.v5.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SelectLinkageAdapter$LinkageViewHolder_ViewBinding implements Unbinder {
  private SelectLinkageAdapter.LinkageViewHolder target;

  @UiThread
  public SelectLinkageAdapter$LinkageViewHolder_ViewBinding(
      SelectLinkageAdapter.LinkageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or the view has the wrong type.
    target.linkageFloorName = Utils.findRequiredViewAsType(source, R.id.linkage_floor_name, "field 'linkageFloorName'", TextView.class);
    target.linkageName = Utils.findRequiredViewAsType(source, R.id.linkage_name, "field 'linkageName'", TextView.class);
    target.rightCheck = Utils.findRequiredViewAsType(source, R.id.right_check, "field 'rightCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLinkageAdapter.LinkageViewHolder target = this.target;
    // target is nulled on the first call, so a repeat call fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkageFloorName = null;
    target.linkageName = null;
    target.rightCheck = null;
  }
}
