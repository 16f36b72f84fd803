/*
 * Looks up TransferPhoneActivity's phone input and next button, stores them in the activity's
 * fields, and routes the button's clicks to onViewClicked(). unbind() nulls those fields and
 * removes the listener.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemInputView;

public class TransferPhoneActivity_ViewBinding implements Unbinder {
  private TransferPhoneActivity target;

  private View btnTranferNextView;

  @UiThread
  public TransferPhoneActivity_ViewBinding(TransferPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferPhoneActivity_ViewBinding(final TransferPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type, so the layout must
    // contain an ItemInputView with this id.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ItemInputView.class);
    view = Utils.findRequiredView(source, R.id.btn_tranfer_next, "field 'btnTranferNext' and method 'onViewClicked'");
    // The same button view serves both as the field and as the click target. It is also kept in
    // btnTranferNextView so unbind() can detach the listener after the activity fields are
    // cleared.
    target.btnTranferNext = Utils.castView(view, R.id.btn_tranfer_next, "field 'btnTranferNext'", Button.class);
    btnTranferNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferPhoneActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnTranferNext = null;

    btnTranferNextView.setOnClickListener(null);
    btnTranferNextView = null;
  }
}
