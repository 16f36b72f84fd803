/*
 * Connects a DeviceItemView's fields to views found in the given source view, and loads its
 * colors, drawables and strings from resources. The settings icon is the only view given a
 * handler; its clicks pass through a DebouncingOnClickListener to target.onClick. unbind clears
 * the view fields and that listener, so the binding can be undone once and only once.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.shadowLayout.ShadowLayout;
import com.telsanex.v5.R;

public class DeviceItemView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * cleared.
   */
  private DeviceItemView target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View view2131297168;

  @UiThread
  public DeviceItemView_ViewBinding(DeviceItemView target) {
    this(target, target);
  }

  @UiThread
  public DeviceItemView_ViewBinding(final DeviceItemView target, View source) {
    this.target = target;

    target.deviceItemBg = Utils.findRequiredViewAsType(source, R.id.device_item_bg, "field 'deviceItemBg'", ShadowLayout.class);
    target.rlDeviceBg = Utils.findRequiredViewAsType(source, R.id.rl_device_bg, "field 'rlDeviceBg'", ImageView.class);
    target.bg2 = Utils.findRequiredViewAsType(source, R.id.rl_device_bg2, "field 'bg2'", ImageView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    // The settings view is found as a plain View first, so the same reference can be cast for the
    // field and also receive the listener.
    view2131297168 = Utils.findRequiredView(source, R.id.iv_device_setting, "field 'ivDeviceSetting' and method 'onClick'");
    target.ivDeviceSetting = Utils.castView(view2131297168, R.id.iv_device_setting, "field 'ivDeviceSetting'", ImageView.class);
    // The debouncing listener ignores clicks that arrive while a recent click is still being
    // handled.
    view2131297168.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ivDeviceAdd = Utils.findRequiredViewAsType(source, R.id.iv_device_add, "field 'ivDeviceAdd'", ImageView.class);
    target.htvDeviceTemp = Utils.findRequiredViewAsType(source, R.id.htv_device_temp, "field 'htvDeviceTemp'", HelveticaTextView.class);
    target.htvDeviceType = Utils.findRequiredViewAsType(source, R.id.htv_device_type, "field 'htvDeviceType'", HelveticaTextView.class);
    target.htvDeviceValue = Utils.findRequiredViewAsType(source, R.id.htv_device_value, "field 'htvDeviceValue'", HelveticaTextView.class);
    target.htvDeviceAdd = Utils.findRequiredViewAsType(source, R.id.htv_device_add, "field 'htvDeviceAdd'", HelveticaTextView.class);

    // Resources are resolved once, with the source view's context, so they follow that context's
    // theme and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.color15000000 = ContextCompat.getColor(context, R.color.color_15000000);
    target.colorFFFFFF = ContextCompat.getColor(context, R.color.color_FFFFFF);
    target.color666666 = ContextCompat.getColor(context, R.color.color_666666);
    target.color333333 = ContextCompat.getColor(context, R.color.color_333333);
    target.color999999 = ContextCompat.getColor(context, R.color.color_999999);
    target.colorVoltage = ContextCompat.getColor(context, R.color.below_voltage);
    target.colorProblem = ContextCompat.getColor(context, R.color.red);
    target.dp9xyyopen = ContextCompat.getDrawable(context, R.drawable.device_p9xyy_bg_open);
    target.dopen = ContextCompat.getDrawable(context, R.drawable.device_bg_open);
    target.dclose = ContextCompat.getDrawable(context, R.drawable.device_bg_close);
    target.becwhite = ContextCompat.getDrawable(context, R.drawable.btn_equipment_control_white);
    target.becgray = ContextCompat.getDrawable(context, R.drawable.btn_equipment_control_gray);
    target.doffline = ContextCompat.getDrawable(context, R.drawable.device_bg_offline);
    target.belowVoltage = ContextCompat.getDrawable(context, R.drawable.item_device_belowvoltage_bg);
    target.overVoltage = ContextCompat.getDrawable(context, R.drawable.item_device_overvoltage_bg);
    target.overLoad = ContextCompat.getDrawable(context, R.drawable.item_device_overload_bg);
    target.online = res.getString(R.string.device_online);
    target.offlinetitle = res.getString(R.string.device_offline_title);
    target.close = res.getString(R.string.device_close);
    target.open = res.getString(R.string.device_open);
  }

  /**
   * Clears view references and the click listener. Loaded colors, drawables and strings stay on
   * the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceItemView target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceItemBg = null;
    target.rlDeviceBg = null;
    target.bg2 = null;
    target.ivDeviceIcon = null;
    target.ivDeviceSetting = null;
    target.ivDeviceAdd = null;
    target.htvDeviceTemp = null;
    target.htvDeviceType = null;
    target.htvDeviceValue = null;
    target.htvDeviceAdd = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the target.
    view2131297168.setOnClickListener(null);
    view2131297168 = null;
  }
}
