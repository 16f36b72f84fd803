/*
 * ButterKnife binding for DeviceBelongActivity. It assigns controllerIcon, modelTypeCode and
 * productNo from a source view and nulls them again on unbind.
 */
package com.telsanex.v5.device.setting.belong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class DeviceBelongActivity_ViewBinding implements Unbinder {
  private DeviceBelongActivity target;

  @UiThread
  public DeviceBelongActivity_ViewBinding(DeviceBelongActivity target) {
    // With no source view given, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceBelongActivity_ViewBinding(DeviceBelongActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type. The quoted field
    // name appears in that error.
    target.controllerIcon = Utils.findRequiredViewAsType(source, R.id.belong_controller_icon, "field 'controllerIcon'", ImageView.class);
    target.modelTypeCode = Utils.findRequiredViewAsType(source, R.id.belong_controller_type_code, "field 'modelTypeCode'", HelveticaTextView.class);
    target.productNo = Utils.findRequiredViewAsType(source, R.id.belong_product_no, "field 'productNo'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBelongActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controllerIcon = null;
    target.modelTypeCode = null;
    target.productNo = null;
  }
}
