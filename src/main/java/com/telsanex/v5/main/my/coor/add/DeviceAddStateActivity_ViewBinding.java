/*
 * Binds the six views of DeviceAddStateActivity by resource id and sends clicks on its two buttons
 * to onViewClicked through debouncing listeners. The one-argument constructor uses the window's
 * decor view as the search root. unbind nulls every bound field and removes both click listeners;
 * calling it twice throws IllegalStateException.
 */
package com.telsanex.v5.main.my.coor.add;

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

public class DeviceAddStateActivity_ViewBinding implements Unbinder {
  private DeviceAddStateActivity target;

  /**
   * Kept so unbind can remove the listener after the target's fields are cleared.
   */
  private View viewAddDeviceState;

  private View viewAddDeviceFailBack;

  @UiThread
  public DeviceAddStateActivity_ViewBinding(DeviceAddStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAddStateActivity_ViewBinding(final DeviceAddStateActivity target, View source) {
    this.target = target;

    View view;
    target.ivAddDevicePic = Utils.findRequiredViewAsType(source, R.id.iv_add_device_pic, "field 'ivAddDevicePic'", ImageView.class);
    target.tvAddDeviceStateInfo = Utils.findRequiredViewAsType(source, R.id.tv_add_device_state_info, "field 'tvAddDeviceStateInfo'", TextView.class);
    target.clAddDeviceName = Utils.findRequiredViewAsType(source, R.id.cl_add_device_name, "field 'clAddDeviceName'", ConstraintLayout.class);
    target.tvAddDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_add_device_name, "field 'tvAddDeviceName'", EditText.class);
    // A missing view fails at bind time with a message naming both the field and the handler
    // method.
    view = Utils.findRequiredView(source, R.id.tv_add_device_state, "field 'tvAddDeviceState' and method 'onViewClicked'");
    target.tvAddDeviceState = Utils.castView(view, R.id.tv_add_device_state, "field 'tvAddDeviceState'", TextView.class);
    viewAddDeviceState = view;
    // The debouncing listener ignores rapid repeat taps, so one tap cannot start the same
    // navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_device_fail_back, "field 'tvAddDeviceFailBack' and method 'onViewClicked'");
    target.tvAddDeviceFailBack = Utils.castView(view, R.id.tv_add_device_fail_back, "field 'tvAddDeviceFailBack'", TextView.class);
    viewAddDeviceFailBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddStateActivity target = this.target;
    // The target reference doubles as the bound flag: null means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddDevicePic = null;
    target.tvAddDeviceStateInfo = null;
    target.clAddDeviceName = null;
    target.tvAddDeviceName = null;
    target.tvAddDeviceState = null;
    target.tvAddDeviceFailBack = null;

    viewAddDeviceState.setOnClickListener(null);
    viewAddDeviceState = null;
    viewAddDeviceFailBack.setOnClickListener(null);
    viewAddDeviceFailBack = null;
  }
}
