/*
 * Binds a room row's views to a RoomViewHolder's fields. These are the two bottom dividers, the
 * swipe container, the delete button revealed by swiping, the tappable body, and the room icon,
 * name and arrow. unbind nulls them once and throws if called again. Every id must exist in the
 * row layout, otherwise construction throws.
 */
package com.telsanex.v5.main.house.manager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class RoomManagerListAdapter$RoomViewHolder_ViewBinding implements Unbinder {
  private RoomManagerListAdapter.RoomViewHolder target;

  @UiThread
  public RoomManagerListAdapter$RoomViewHolder_ViewBinding(
      RoomManagerListAdapter.RoomViewHolder target, View source) {
    this.target = target;

    // The dividers need only visibility changes, so they are looked up untyped as plain View with
    // no class check.
    target.dividerFullBottom = Utils.findRequiredView(source, R.id.divider_full_bottom, "field 'dividerFullBottom'");
    target.dividerPaddingBottom = Utils.findRequiredView(source, R.id.divider_padding_bottom, "field 'dividerPaddingBottom'");
    // The row's swipe container must be a SwipeLayout from the swipe library. The adapter toggles
    // swiping on it and reads its id through getSwipeLayoutResourceId.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.clDevice = Utils.findRequiredViewAsType(source, R.id.cl_device, "field 'clDevice'", ConstraintLayout.class);
    target.ivRoom = Utils.findRequiredViewAsType(source, R.id.iv_room, "field 'ivRoom'", ImageView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomManagerListAdapter.RoomViewHolder target = this.target;
    // target is nulled before the fields, so a second unbind fails fast instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dividerFullBottom = null;
    target.dividerPaddingBottom = null;
    target.swipeLayout = null;
    target.deleteImage = null;
    target.clDevice = null;
    target.ivRoom = null;
    target.tvRoomName = null;
    target.ivRightArrow = null;
  }
}
