/*
 * Binds the footer text view of a purchase-records footer holder from its item view and clears it
 * again on unbind. The constructor must run first, and unbind may run only once, because a second
 * call finds no target and throws.
 */
package com.telsanex.v5.main.my.phone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class PurchaseRecordsAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private PurchaseRecordsAdapter.FooterViewHolder target;

  @UiThread
  public PurchaseRecordsAdapter$FooterViewHolder_ViewBinding(PurchaseRecordsAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Looks up footer_text under source and fails with an error naming the field if that id is
    // missing or is not a HelveticaTextView.
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'footer'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseRecordsAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;
  }
}
