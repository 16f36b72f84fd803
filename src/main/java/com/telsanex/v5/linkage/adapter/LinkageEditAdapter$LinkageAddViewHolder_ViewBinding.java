/*
 * Connects the views of an add row to the fields of LinkageEditAdapter.LinkageAddViewHolder and
 * later releases them. The constructor runs when the holder calls ButterKnife.bind, and unbind
 * clears the same five fields.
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

public class LinkageEditAdapter$LinkageAddViewHolder_ViewBinding implements Unbinder {
  private LinkageEditAdapter.LinkageAddViewHolder target;

  /**
   * Looks up each view by id inside source and casts it. A missing view or a view of the wrong
   * type throws, and the quoted field name goes into the message.
   */
  @UiThread
  public LinkageEditAdapter$LinkageAddViewHolder_ViewBinding(LinkageEditAdapter.LinkageAddViewHolder target,
      View source) {
    this.target = target;

    target.clLinkageConditionWarning = Utils.findRequiredViewAsType(source, R.id.cl_linkage_condition_warning, "field 'clLinkageConditionWarning'", ConstraintLayout.class);
    target.llLinkageWarningIcon = Utils.findRequiredViewAsType(source, R.id.ll_linkage_warning_icon, "field 'llLinkageWarningIcon'", LinearLayout.class);
    target.tvLinkageWarningInfoTwo = Utils.findRequiredViewAsType(source, R.id.tv_linkage_warning_info_two, "field 'tvLinkageWarningInfoTwo'", TextView.class);
    target.tvLinkageWarningInfoOne = Utils.findRequiredViewAsType(source, R.id.tv_linkage_warning_info_one, "field 'tvLinkageWarningInfoOne'", TextView.class);
    target.tvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'tvAddDevice'", TextView.class);
  }

  /**
   * Allowed only once: the stored holder is cleared first, so a second call throws
   * IllegalStateException. Overrides must call this through super, and nulling the fields drops
   * the holder's references to the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LinkageEditAdapter.LinkageAddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clLinkageConditionWarning = null;
    target.llLinkageWarningIcon = null;
    target.tvLinkageWarningInfoTwo = null;
    target.tvLinkageWarningInfoOne = null;
    target.tvAddDevice = null;
  }
}
