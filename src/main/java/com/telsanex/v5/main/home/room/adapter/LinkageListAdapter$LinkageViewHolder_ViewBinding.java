/*
 * Fills the nine view fields of a linkage row holder from its inflated layout and clears them
 * again on unbind. LinkageViewHolder triggers this through ButterKnife.bind in its constructor, so
 * these ids must exist in item_linkage_list. Each binding may be unbound only once, because the
 * target reference is cleared on the first call.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.LinkageItemView;

public class LinkageListAdapter$LinkageViewHolder_ViewBinding implements Unbinder {
  private LinkageListAdapter.LinkageViewHolder target;

  @UiThread
  public LinkageListAdapter$LinkageViewHolder_ViewBinding(LinkageListAdapter.LinkageViewHolder target, View source) {
    this.target = target;

    // Each lookup fails fast with the quoted field name when an id is missing or its view has a
    // different class, for example if swipe_layout were not a SwipeLayout.
    target.llLinkageItem = Utils.findRequiredViewAsType(source, R.id.ll_linkage_item, "field 'llLinkageItem'", LinearLayout.class);
    target.linkageItem = Utils.findRequiredViewAsType(source, R.id.linkage_item, "field 'linkageItem'", LinkageItemView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.seeLayout = Utils.findRequiredViewAsType(source, R.id.see_layout, "field 'seeLayout'", LinearLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
    target.copyBtn = Utils.findRequiredViewAsType(source, R.id.copy_btn, "field 'copyBtn'", ImageView.class);
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'delBtn'", ImageView.class);
    target.seeImage = Utils.findRequiredViewAsType(source, R.id.see_image, "field 'seeImage'", ImageView.class);
    target.seeImageBtn = Utils.findRequiredViewAsType(source, R.id.see_image_btn, "field 'seeImageBtn'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageListAdapter.LinkageViewHolder target = this.target;
    // Clearing this.target before the fields makes any later unbind on this binding throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row's views be released while the holder object itself may
    // still be referenced.
    target.llLinkageItem = null;
    target.linkageItem = null;
    target.swipeLayout = null;
    target.seeLayout = null;
    target.actionLayout = null;
    target.copyBtn = null;
    target.delBtn = null;
    target.seeImage = null;
    target.seeImageBtn = null;
  }
}
