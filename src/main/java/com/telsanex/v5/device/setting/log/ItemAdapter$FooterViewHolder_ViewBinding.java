/*
 * Looks up the footer row's text view by its id under the given root view and stores it in the
 * holder's footer field, and unbind later clears that field. Unbind drops its target reference
 * first, so a second unbind finds it null and throws.
 */
package com.telsanex.v5.device.setting.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ItemAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private ItemAdapter.FooterViewHolder target;

  @UiThread
  public ItemAdapter$FooterViewHolder_ViewBinding(ItemAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.footer = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'footer'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;
  }
}
