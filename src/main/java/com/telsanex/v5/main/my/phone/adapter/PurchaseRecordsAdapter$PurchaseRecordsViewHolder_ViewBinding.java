/*
 * Fills the eight view fields of a purchase-record row holder from its item view and empties them
 * again on unbind. The constructor looks up each view by id under source and stores it straight
 * into the holder. unbind takes the target, clears this binder's own reference, then nulls the
 * same eight fields. One binder serves one holder and allows one unbind.
 */
package com.telsanex.v5.main.my.phone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemPurchaseView;

public class PurchaseRecordsAdapter$PurchaseRecordsViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and that null is how a repeated unbind is caught.
   */
  private PurchaseRecordsAdapter.PurchaseRecordsViewHolder target;

  @UiThread
  public PurchaseRecordsAdapter$PurchaseRecordsViewHolder_ViewBinding(PurchaseRecordsAdapter.PurchaseRecordsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming its field if the id is absent from source or the view
    // has another type, so the row layout must contain all eight ids.
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", HelveticaTextView.class);
    target.tvPackageEffect = Utils.findRequiredViewAsType(source, R.id.tv_package_effect, "field 'tvPackageEffect'", HelveticaTextView.class);
    target.ipvPayAmount = Utils.findRequiredViewAsType(source, R.id.ipv_pay_amount, "field 'ipvPayAmount'", ItemPurchaseView.class);
    target.ipvDuration = Utils.findRequiredViewAsType(source, R.id.ipv_duration, "field 'ipvDuration'", ItemPurchaseView.class);
    target.ipvNumberOfReminders = Utils.findRequiredViewAsType(source, R.id.ipv_number_of_reminders, "field 'ipvNumberOfReminders'", ItemPurchaseView.class);
    target.ipvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.ipv_payment_method, "field 'ipvPaymentMethod'", ItemPurchaseView.class);
    target.ipvOrderNumber = Utils.findRequiredViewAsType(source, R.id.ipv_order_number, "field 'ipvOrderNumber'", ItemPurchaseView.class);
    target.ipvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.ipv_purchase_time, "field 'ipvPurchaseTime'", ItemPurchaseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseRecordsAdapter.PurchaseRecordsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a second unbind throws instead of
    // clearing an already empty holder.
    this.target = null;

    target.tvPackageName = null;
    target.tvPackageEffect = null;
    target.ipvPayAmount = null;
    target.ipvDuration = null;
    target.ipvNumberOfReminders = null;
    target.ipvPaymentMethod = null;
    target.ipvOrderNumber = null;
    target.ipvPurchaseTime = null;
  }
}
