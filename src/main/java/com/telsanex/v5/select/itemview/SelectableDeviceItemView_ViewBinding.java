/*
 * ButterKnife Unbinder for SelectableDeviceItemView. The constructor finds each @BindView id under
 * source and casts it to the field's type. It then resolves the @BindColor and @BindDrawable
 * resources with source's context. unbind clears the view fields and refuses to run twice.
 */
package com.telsanex.v5.select.itemview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SelectableDeviceItemView_ViewBinding implements Unbinder {
  private SelectableDeviceItemView target;

  @UiThread
  public SelectableDeviceItemView_ViewBinding(SelectableDeviceItemView target) {
    this(target, target);
  }

  @UiThread
  public SelectableDeviceItemView_ViewBinding(SelectableDeviceItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type, and the quoted
    // field name goes into the message.
    target.rlDeviceBg = Utils.findRequiredViewAsType(source, R.id.rl_device_bg, "field 'rlDeviceBg'", ImageView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.htvDeviceTemp = Utils.findRequiredViewAsType(source, R.id.htv_device_temp, "field 'htvDeviceTemp'", HelveticaTextView.class);
    target.htvDeviceType = Utils.findRequiredViewAsType(source, R.id.htv_device_type, "field 'htvDeviceType'", HelveticaTextView.class);
    target.htvDeviceValue = Utils.findRequiredViewAsType(source, R.id.htv_device_value, "field 'htvDeviceValue'", HelveticaTextView.class);
    target.cbDevice = Utils.findRequiredViewAsType(source, R.id.cb_device_check, "field 'cbDevice'", CheckBox.class);

    // Colours and the drawable are read once, at bind time, and stored in plain fields.
    Context context = source.getContext();
    target.color666666 = ContextCompat.getColor(context, R.color.color_666666);
    target.color333333 = ContextCompat.getColor(context, R.color.color_333333);
    target.dp9xyyopen = ContextCompat.getDrawable(context, R.drawable.device_p9xyy_bg_open);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectableDeviceItemView target = this.target;
    // target is cleared before the fields are, so a second unbind call always hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the colour ints and the drawable keep their values.
    target.rlDeviceBg = null;
    target.ivDeviceIcon = null;
    target.htvDeviceTemp = null;
    target.htvDeviceType = null;
    target.htvDeviceValue = null;
    target.cbDevice = null;
  }
}
