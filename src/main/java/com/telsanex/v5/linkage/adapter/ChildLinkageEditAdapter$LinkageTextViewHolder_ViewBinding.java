/*
 * Binds the single caption TextView of a header row to a LinkageTextViewHolder and clears it on
 * unbind. The lookup throws if tv_linkage_condition is missing or is not a TextView, and a second
 * unbind throws because the stored target is already null.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ChildLinkageEditAdapter$LinkageTextViewHolder_ViewBinding implements Unbinder {
  private ChildLinkageEditAdapter.LinkageTextViewHolder target;

  @UiThread
  public ChildLinkageEditAdapter$LinkageTextViewHolder_ViewBinding(
      ChildLinkageEditAdapter.LinkageTextViewHolder target, View source) {
    this.target = target;

    target.tvLinkageCondition = Utils.findRequiredViewAsType(source, R.id.tv_linkage_condition, "field 'tvLinkageCondition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildLinkageEditAdapter.LinkageTextViewHolder target = this.target;
    // Guards against releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLinkageCondition = null;
  }
}
