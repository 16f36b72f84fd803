/*
 * Connects the activity's six annotated view fields to views found by ID in its layout, and clears
 * them again when unbind is called.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorManufacturerActivity_ViewBinding implements Unbinder {
  private CoordinatorManufacturerActivity target;

  @UiThread
  public CoordinatorManufacturerActivity_ViewBinding(CoordinatorManufacturerActivity target) {
    // With no view given, lookups start at the window's decor view, which holds the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinatorManufacturerActivity_ViewBinding(CoordinatorManufacturerActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the ID is absent or the view
    // has another type.
    target.ivManufacturerLogo = Utils.findRequiredViewAsType(source, R.id.iv_manufacturer_logo, "field 'ivManufacturerLogo'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductType = Utils.findRequiredViewAsType(source, R.id.tv_product_type, "field 'tvProductType'", TextView.class);
    target.tvProductId = Utils.findRequiredViewAsType(source, R.id.tv_product_id, "field 'tvProductId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoordinatorManufacturerActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivManufacturerLogo = null;
    target.tvCompany = null;
    target.ivProduct = null;
    target.tvProductName = null;
    target.tvProductType = null;
    target.tvProductId = null;
  }
}
