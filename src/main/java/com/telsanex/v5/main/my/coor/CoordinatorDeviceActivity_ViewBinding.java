/*
 * Binds the three header views of CoordinatorDeviceActivity by id and clears them again. The
 * activity calls ButterKnife.bind(this, itemView), which uses the two-argument constructor, so the
 * ids are searched inside the inflated item view. The one-argument form searches the window's
 * decor view instead. Each lookup throws if its id is missing or has another view type.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class CoordinatorDeviceActivity_ViewBinding implements Unbinder {
  private CoordinatorDeviceActivity target;

  @UiThread
  public CoordinatorDeviceActivity_ViewBinding(CoordinatorDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinatorDeviceActivity_ViewBinding(CoordinatorDeviceActivity target, View source) {
    this.target = target;

    target.controllerIcon = Utils.findRequiredViewAsType(source, R.id.belong_controller_icon, "field 'controllerIcon'", ImageView.class);
    target.modelTypeCode = Utils.findRequiredViewAsType(source, R.id.belong_controller_type_code, "field 'modelTypeCode'", HelveticaTextView.class);
    target.productNo = Utils.findRequiredViewAsType(source, R.id.belong_product_no, "field 'productNo'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoordinatorDeviceActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controllerIcon = null;
    target.modelTypeCode = null;
    target.productNo = null;
  }
}
