/*
 * Connects YSVerifySMSActivity's annotated fields and its click handler to views found under a
 * root view, and undoes those links on unbind. The constructor finds each required view, casts it
 * into the target's field, and attaches a debouncing click listener that forwards to
 * onViewClicked. It keeps the same View references so that unbind can detach the listeners later.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerificationCodeView;

public class YSVerifySMSActivity_ViewBinding implements Unbinder {
  private YSVerifySMSActivity target;

  private View tvSendAgainView;
  private View tvConfirmView;
  private View toolbarBtnBackView;

  @UiThread
  public YSVerifySMSActivity_ViewBinding(YSVerifySMSActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSVerifySMSActivity_ViewBinding(final YSVerifySMSActivity target, View source) {
    this.target = target;

    View view;
    // The description strings go into the exception message when a required view is missing or has
    // the wrong type.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.verifyCodeYS = Utils.findRequiredViewAsType(source, R.id.verify_code_ys, "field 'verifyCodeYS'", VerificationCodeView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_again, "field 'tvSendAgain' and method 'onViewClicked'");
    target.tvSendAgain = Utils.castView(view, R.id.tv_send_again, "field 'tvSendAgain'", TextView.class);
    tvSendAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is only wired to the click handler; no field receives it.
    view = Utils.findRequiredView(source, R.id.toolbar_btn_back, "method 'onViewClicked'");
    toolbarBtnBackView = view;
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
    YSVerifySMSActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNum = null;
    target.verifyCodeYS = null;
    target.tvSendAgain = null;
    target.tvConfirm = null;

    tvSendAgainView.setOnClickListener(null);
    tvSendAgainView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    toolbarBtnBackView.setOnClickListener(null);
    toolbarBtnBackView = null;
  }
}
