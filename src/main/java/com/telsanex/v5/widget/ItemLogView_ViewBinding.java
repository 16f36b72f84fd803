/*
 * Assigns ItemLogView's eight view fields from their ids and clears them again in unbind. No
 * listeners are wired here, because ItemLogView sets its own in initEvent. Construction is marked
 * for the UI thread, and each binding can be unbound once.
 */
package com.telsanex.v5.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class ItemLogView_ViewBinding implements Unbinder {
  private ItemLogView target;

  @UiThread
  public ItemLogView_ViewBinding(ItemLogView target) {
    // Searches the row's own view tree.
    this(target, target);
  }

  @UiThread
  public ItemLogView_ViewBinding(ItemLogView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when its id is missing or
    // of the wrong type.
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.message_delete_image, "field 'deleteBtn'", ImageView.class);
    target.readBtn = Utils.findRequiredViewAsType(source, R.id.message_read_image, "field 'readBtn'", ImageView.class);
    target.iconRed = Utils.findRequiredViewAsType(source, R.id.item_log_icon_red, "field 'iconRed'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_log_icon, "field 'icon'", ImageView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", HelveticaTextView.class);
    target.readIcon = Utils.findRequiredViewAsType(source, R.id.img_read_icon, "field 'readIcon'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.message_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.cl_message_item, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemLogView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteBtn = null;
    target.readBtn = null;
    target.iconRed = null;
    target.icon = null;
    target.itemContent = null;
    target.readIcon = null;
    target.swipeLayout = null;
    target.linearLayout = null;
  }
}
