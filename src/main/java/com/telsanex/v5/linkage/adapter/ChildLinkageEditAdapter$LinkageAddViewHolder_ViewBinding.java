/*
 * Connects a LinkageAddViewHolder to the views of one inflated row and later detaches them. The
 * constructor looks up five views by id in the source view and assigns them, already cast, to the
 * holder's fields; findRequiredViewAsType throws if an id is missing or the view has another type.
 * unbind then clears those same fields, and it can run only once per binding because the stored
 * target is dropped on the first call.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ChildLinkageEditAdapter$LinkageAddViewHolder_ViewBinding implements Unbinder {
  private ChildLinkageEditAdapter.LinkageAddViewHolder target;

  @UiThread
  public ChildLinkageEditAdapter$LinkageAddViewHolder_ViewBinding(
      ChildLinkageEditAdapter.LinkageAddViewHolder target, View source) {
    this.target = target;

    target.clLinkageConditionWarning = Utils.findRequiredViewAsType(source, R.id.cl_linkage_condition_warning, "field 'clLinkageConditionWarning'", ConstraintLayout.class);
    target.llLinkageWarningIcon = Utils.findRequiredViewAsType(source, R.id.ll_linkage_warning_icon, "field 'llLinkageWarningIcon'", LinearLayout.class);
    target.tvLinkageWarningInfoTwo = Utils.findRequiredViewAsType(source, R.id.tv_linkage_warning_info_two, "field 'tvLinkageWarningInfoTwo'", TextView.class);
    target.tvLinkageWarningInfoOne = Utils.findRequiredViewAsType(source, R.id.tv_linkage_warning_info_one, "field 'tvLinkageWarningInfoOne'", TextView.class);
    target.tvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'tvAddDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildLinkageEditAdapter.LinkageAddViewHolder target = this.target;
    // A second unbind call finds the target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clLinkageConditionWarning = null;
    target.llLinkageWarningIcon = null;
    target.tvLinkageWarningInfoTwo = null;
    target.tvLinkageWarningInfoOne = null;
    target.tvAddDevice = null;
  }
}
