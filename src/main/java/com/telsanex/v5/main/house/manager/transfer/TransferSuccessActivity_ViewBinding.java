/*
 * Attaches TransferSuccessActivity's onViewClicked() to its success button and detaches it in
 * unbind(). No activity fields are assigned, so only the view reference is held and cleared.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class TransferSuccessActivity_ViewBinding implements Unbinder {
  private TransferSuccessActivity target;

  private View btnTranferSuccessView;

  @UiThread
  public TransferSuccessActivity_ViewBinding(TransferSuccessActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferSuccessActivity_ViewBinding(final TransferSuccessActivity target, View source) {
    this.target = target;

    View view;
    // A missing button in the layout makes this throw, with the onViewClicked method named in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_tranfer_success, "method 'onViewClicked'");
    btnTranferSuccessView = view;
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
    // Throws if unbind() was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnTranferSuccessView.setOnClickListener(null);
    btnTranferSuccessView = null;
  }
}
