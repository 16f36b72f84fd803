/*
 * Connects the twelve view fields of LinkageLogAdapter2.LinkageViewHolder to their ids in a
 * message row with ButterKnife. The constructor finds each id in the row view and assigns it as
 * the declared type: ImageView for most, HelveticaTextView for the text, SwipeLayout for the swipe
 * row and LinearLayout for the clickable body. It throws if an id is missing or of another type.
 * unbind first takes and clears the holder reference, so a second call throws
 * IllegalStateException, then sets every field to null so the holder keeps no views.
 */
package com.telsanex.v5.main.home.message;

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

public class LinkageLogAdapter2$LinkageViewHolder_ViewBinding implements Unbinder {
  private LinkageLogAdapter2.LinkageViewHolder target;

  @UiThread
  public LinkageLogAdapter2$LinkageViewHolder_ViewBinding(
      LinkageLogAdapter2.LinkageViewHolder target, View source) {
    this.target = target;

    target.fullTopLine = Utils.findRequiredViewAsType(source, R.id.full_top_line, "field 'fullTopLine'", ImageView.class);
    target.fullBottomLine = Utils.findRequiredViewAsType(source, R.id.full_bottom_line, "field 'fullBottomLine'", ImageView.class);
    target.halfBottomLine = Utils.findRequiredViewAsType(source, R.id.half_bottom_line, "field 'halfBottomLine'", ImageView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.message_delete_image, "field 'deleteBtn'", ImageView.class);
    target.readBtn = Utils.findRequiredViewAsType(source, R.id.message_read_image, "field 'readBtn'", ImageView.class);
    target.iconRed = Utils.findRequiredViewAsType(source, R.id.item_log_icon_red, "field 'iconRed'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_log_icon, "field 'icon'", ImageView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", HelveticaTextView.class);
    target.readIcon = Utils.findRequiredViewAsType(source, R.id.img_read_icon, "field 'readIcon'", ImageView.class);
    // This id must name a SwipeLayout, the same id that
    // LinkageLogAdapter2.getSwipeLayoutResourceId returns.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.message_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    // The view under cl_message_item must be a LinearLayout for this cast to succeed.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.cl_message_item, "field 'linearLayout'", LinearLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageLogAdapter2.LinkageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullTopLine = null;
    target.fullBottomLine = null;
    target.halfBottomLine = null;
    target.deleteBtn = null;
    target.readBtn = null;
    target.iconRed = null;
    target.icon = null;
    target.itemContent = null;
    target.readIcon = null;
    target.swipeLayout = null;
    target.linearLayout = null;
    target.topView = null;
  }
}
