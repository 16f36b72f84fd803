/*
 * Looks up TransferVerifyActivity's phone label, code view, resend label and verify button, and
 * assigns them to the activity's fields. Clicks on the last two are routed to the single
 * onViewClicked(View), which tells them apart by id. unbind() clears all four fields and both
 * listeners, and throws if it is called a second time.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerificationCodeView;

public class TransferVerifyActivity_ViewBinding implements Unbinder {
  private TransferVerifyActivity target;

  private View tvSendAgainView;

  private View btnVerifyCodeView;

  @UiThread
  public TransferVerifyActivity_ViewBinding(TransferVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferVerifyActivity_ViewBinding(final TransferVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so binding
    // fails at once instead of leaving a null field.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_again, "field 'tvSendAgain' and method 'onViewClicked'");
    target.tvSendAgain = Utils.castView(view, R.id.tv_send_again, "field 'tvSendAgain'", TextView.class);
    tvSendAgainView = view;
    // The clicked view p0 is passed through so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view variable is reused for the second clickable view, and each view is also kept
    // in its own field for unbind().
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onViewClicked'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", HelveticaButton.class);
    btnVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNum = null;
    target.verificationcodeview = null;
    target.tvSendAgain = null;
    target.btnVerifyCode = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners hold through target.
    tvSendAgainView.setOnClickListener(null);
    tvSendAgainView = null;
    btnVerifyCodeView.setOnClickListener(null);
    btnVerifyCodeView = null;
  }
}
