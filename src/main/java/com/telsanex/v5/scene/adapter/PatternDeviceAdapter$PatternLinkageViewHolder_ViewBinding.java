/*
 * Fills a PatternLinkageViewHolder with the linkage row's views and clears them on unbind. Each
 * view is found by id in the inflated row. Every view except the divider is checked against its
 * field's type before it is stored. The adapter writes name, action and delay into the three text
 * views, toggles the divider, and attaches click listeners to the delete image and the body
 * layout.
 */
package com.telsanex.v5.scene.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class PatternDeviceAdapter$PatternLinkageViewHolder_ViewBinding implements Unbinder {
  private PatternDeviceAdapter.PatternLinkageViewHolder target;

  @UiThread
  public PatternDeviceAdapter$PatternLinkageViewHolder_ViewBinding(
      PatternDeviceAdapter.PatternLinkageViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error.
    target.deleteLinkageImage = Utils.findRequiredViewAsType(source, R.id.delete_linkage_image, "field 'deleteLinkageImage'", ImageView.class);
    target.seeLinkageLayout = Utils.findRequiredViewAsType(source, R.id.see_linkage_layout, "field 'seeLinkageLayout'", LinearLayout.class);
    target.tvLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_linkage_name, "field 'tvLinkageName'", TextView.class);
    target.tvLinkageAction = Utils.findRequiredViewAsType(source, R.id.tv_linkage_action, "field 'tvLinkageAction'", TextView.class);
    target.tvLinkageDelay = Utils.findRequiredViewAsType(source, R.id.tv_linkage_delay, "field 'tvLinkageDelay'", TextView.class);
    target.clLinkage = Utils.findRequiredViewAsType(source, R.id.cl_linkage, "field 'clLinkage'", ConstraintLayout.class);
    // Uses the same swipe_layout id as device rows, which is the single id the adapter reports for
    // every swipeable position.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    // The divider is taken as a plain View, with no type check.
    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternDeviceAdapter.PatternLinkageViewHolder target = this.target;
    // Repeated unbind throws since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteLinkageImage = null;
    target.seeLinkageLayout = null;
    target.tvLinkageName = null;
    target.tvLinkageAction = null;
    target.tvLinkageDelay = null;
    target.clLinkage = null;
    target.swipeLayout = null;
    target.dividerTop = null;
  }
}
