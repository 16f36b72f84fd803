/*
 * Fills a PatternDeviceViewHolder with the device row's views and clears them again. The
 * constructor looks up each view by id in the inflated row, checks that it exists and has the
 * expected type, and writes it into the holder's package-visible fields. unbind sets them all back
 * to null. The adapter later attaches swipe and click listeners to the swipe layout, body layout
 * and copy/delete images found here. unbind works only once per binding.
 */
package com.telsanex.v5.scene.adapter;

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

public class PatternDeviceAdapter$PatternDeviceViewHolder_ViewBinding implements Unbinder {
  private PatternDeviceAdapter.PatternDeviceViewHolder target;

  @UiThread
  public PatternDeviceAdapter$PatternDeviceViewHolder_ViewBinding(
      PatternDeviceAdapter.PatternDeviceViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once when the id is absent or the view has another type, and the quoted
    // field name is what the error message reports.
    target.copyImage = Utils.findRequiredViewAsType(source, R.id.copy_image, "field 'copyImage'", ImageView.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    // The swipe layout uses the id swipe_layout, which is the one id the adapter reports for every
    // swipeable position.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.tvDealy = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDealy'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cl_device, "field 'constraintLayout'", ConstraintLayout.class);
    // The divider is fetched as a plain View, so no type check is made for it.
    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternDeviceAdapter.PatternDeviceViewHolder target = this.target;
    // Reading and clearing target before the fields makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
