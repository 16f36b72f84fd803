/*
 * Wires the five views of one room row in the floor/room picker to the row holder's fields, and
 * later clears them. The constructor looks each view up by id inside the row's root view and
 * stores it on the holder. unbind drops its holder reference first and then nulls the same five
 * fields, so a second unbind finds no target and throws.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SelectFloorOrRoomActivity$FloorRoomsSection$RoomItemViewHolder_ViewBinding implements Unbinder {
  private SelectFloorOrRoomActivity.FloorRoomsSection.RoomItemViewHolder target;

  @UiThread
  public SelectFloorOrRoomActivity$FloorRoomsSection$RoomItemViewHolder_ViewBinding(SelectFloorOrRoomActivity.FloorRoomsSection.RoomItemViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: Butter Knife's Utils throws if the id is missing, and the quoted
    // field name goes into that error text.
    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", HelveticaTextView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", AppCompatImageView.class);
    target.dividerBottomPadding = Utils.findRequiredView(source, R.id.divider_bottom_padding, "field 'dividerBottomPadding'");
    target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFloorOrRoomActivity.FloorRoomsSection.RoomItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dividerTop = null;
    target.leftText = null;
    target.checkImage = null;
    target.dividerBottomPadding = null;
    target.dividerBottom = null;
  }
}
