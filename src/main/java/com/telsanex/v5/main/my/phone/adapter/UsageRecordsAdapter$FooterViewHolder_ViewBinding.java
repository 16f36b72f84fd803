/*
 * Binds the footer text view of a usage-records footer holder from its item view and clears it on
 * unbind. The constructor must run before unbind, and a second unbind throws because the target is
 * already gone.
 */
package com.telsanex.v5.main.my.phone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class UsageRecordsAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private UsageRecordsAdapter.FooterViewHolder target;

  @UiThread
  public UsageRecordsAdapter$FooterViewHolder_ViewBinding(UsageRecordsAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Looks up footer_text under source and fails with an error naming the field if it is missing
    // or is not a HelveticaTextView.
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'footer'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageRecordsAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;
  }
}
