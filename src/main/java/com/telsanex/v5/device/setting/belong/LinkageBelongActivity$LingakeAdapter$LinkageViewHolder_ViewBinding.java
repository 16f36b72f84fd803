/*
 * ButterKnife binding for the linkage row holder. It assigns linkageItem from the row view when
 * constructed and nulls it on unbind, which throws if called a second time.
 */
package com.telsanex.v5.device.setting.belong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.LinkageItemView;

public class LinkageBelongActivity$LingakeAdapter$LinkageViewHolder_ViewBinding implements Unbinder {
  private LinkageBelongActivity.LingakeAdapter.LinkageViewHolder target;

  @UiThread
  public LinkageBelongActivity$LingakeAdapter$LinkageViewHolder_ViewBinding(LinkageBelongActivity.LingakeAdapter.LinkageViewHolder target, View source) {
    this.target = target;

    // The row layout must contain linkage_item as a LinkageItemView, or construction throws.
    target.linkageItem = Utils.findRequiredViewAsType(source, R.id.linkage_item, "field 'linkageItem'", LinkageItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageBelongActivity.LingakeAdapter.LinkageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkageItem = null;
  }
}
