/*
 * Connects DoorPairStateActivity's annotated fields to views in the given source view and sends
 * clicks on the state button to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as the source. Each lookup requires the view to exist with the stated type.
 * unbind clears the fields and the listener, and it can succeed only once.
 */
package com.telsanex.v5.main.my.coor.add.door;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DoorPairStateActivity_ViewBinding implements Unbinder {
  private DoorPairStateActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the activity fields are cleared.
   */
  private View addDeviceStateView;

  @UiThread
  public DoorPairStateActivity_ViewBinding(DoorPairStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorPairStateActivity_ViewBinding(final DoorPairStateActivity target, View source) {
    this.target = target;

    target.ivAddDevicePic = Utils.findRequiredViewAsType(source, R.id.iv_add_device_pic, "field 'ivAddDevicePic'", ImageView.class);
    target.tvAddDeviceStateInfo = Utils.findRequiredViewAsType(source, R.id.tv_add_device_state_info, "field 'tvAddDeviceStateInfo'", TextView.class);
    target.clAddDeviceName = Utils.findRequiredViewAsType(source, R.id.cl_add_device_name, "field 'clAddDeviceName'", ConstraintLayout.class);
    target.tvAddDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_add_device_name, "field 'tvAddDeviceName'", EditText.class);
    // One view is both the tvAddDeviceState field and the click source, so it is found once and
    // then cast for the field.
    View view = Utils.findRequiredView(source, R.id.tv_add_device_state, "field 'tvAddDeviceState' and method 'onViewClicked'");
    target.tvAddDeviceState = Utils.castView(view, R.id.tv_add_device_state, "field 'tvAddDeviceState'", TextView.class);
    addDeviceStateView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.tvDoorPairState = Utils.findRequiredViewAsType(source, R.id.tv_door_pair_state, "field 'tvDoorPairState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorPairStateActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddDevicePic = null;
    target.tvAddDeviceStateInfo = null;
    target.clAddDeviceName = null;
    target.tvAddDeviceName = null;
    target.tvAddDeviceState = null;

    target.tvDoorPairState = null;

    // Removing the listener stops later clicks from reaching an activity whose fields are already
    // null.
    addDeviceStateView.setOnClickListener(null);
    addDeviceStateView = null;
  }
}
