/*
 * Connects the label TextView of a text row to LinkageEditAdapter.LinkageTextViewHolder and
 * releases it in unbind.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LinkageEditAdapter$LinkageTextViewHolder_ViewBinding implements Unbinder {
  private LinkageEditAdapter.LinkageTextViewHolder target;

  /**
   * Throws if tv_linkage_condition is missing from source or is not a TextView.
   */
  @UiThread
  public LinkageEditAdapter$LinkageTextViewHolder_ViewBinding(LinkageEditAdapter.LinkageTextViewHolder target,
      View source) {
    this.target = target;

    target.tvLinkageCondition = Utils.findRequiredViewAsType(source, R.id.tv_linkage_condition, "field 'tvLinkageCondition'", TextView.class);
  }

  /**
   * One call only; a repeat throws. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    LinkageEditAdapter.LinkageTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLinkageCondition = null;
  }
}
