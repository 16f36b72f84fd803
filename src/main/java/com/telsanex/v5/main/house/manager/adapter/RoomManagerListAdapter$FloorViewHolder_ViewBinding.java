/*
 * Binds a floor header row's container, floor label and arrow icon to a FloorViewHolder's fields.
 * unbind releases them exactly once. Each lookup is required, so an item layout without one of
 * these ids fails in the constructor.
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

import com.telsanex.v5.R;

public class RoomManagerListAdapter$FloorViewHolder_ViewBinding implements Unbinder {
  private RoomManagerListAdapter.FloorViewHolder target;

  @UiThread
  public RoomManagerListAdapter$FloorViewHolder_ViewBinding(
      RoomManagerListAdapter.FloorViewHolder target, View source) {
    this.target = target;

    // source is the holder's item view, so lookups stay inside that one row rather than the whole
    // list.
    target.clFloor = Utils.findRequiredViewAsType(source, R.id.cl_floor, "field 'clFloor'", ConstraintLayout.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomManagerListAdapter.FloorViewHolder target = this.target;
    // Throws on a repeated unbind, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clFloor = null;
    target.tvFloor = null;
    target.ivRightArrow = null;
  }
}
