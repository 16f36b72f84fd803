/*
 * Fills the swipeable device-row holder's fields with views looked up by id in the row's root.
 * These are the copy and delete icons, the device texts, the swipe container, the clickable body
 * and the top divider. Unbinding drops the stored holder first and then nulls every field, so a
 * later unbind throws instead of acting twice.
 */
package com.telsanex.v5.main.my.coor.localPattern.adapter;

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

public class LocalPatternDeviceAdapter$PatternDeviceViewHolder_ViewBinding implements Unbinder {
  private LocalPatternDeviceAdapter.PatternDeviceViewHolder target;

  @UiThread
  public LocalPatternDeviceAdapter$PatternDeviceViewHolder_ViewBinding(
      LocalPatternDeviceAdapter.PatternDeviceViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail immediately with the quoted
    // field description, so the layout and the holder must agree.
    target.copyImage = Utils.findRequiredViewAsType(source, R.id.copy_image, "field 'copyImage'", ImageView.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.tvDealy = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDealy'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cl_device, "field 'constraintLayout'", ConstraintLayout.class);
    // The divider is held as a plain View, so only its presence is checked, not its class.
    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternDeviceAdapter.PatternDeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what lets the null check above detect a repeated
    // unbind.
    this.target = null;

    target.copyImage = null;
    target.deleteImage = null;
    target.ivDevice = null;
    target.tvDeviceName = null;
    target.tvRoom = null;
    target.tvAction = null;
    target.swipeLayout = null;
    target.tvDealy = null;
    target.constraintLayout = null;
    target.dividerTop = null;
  }
}
