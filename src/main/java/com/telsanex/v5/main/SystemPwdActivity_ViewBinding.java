/*
 * Finds each view that SystemPwdActivity declares with @BindView, stores it in that field, and
 * sends clicks on the forget-password, fingerprint and switch-to-number views to its onClick.
 * unbind reverses both steps.
 */
package com.telsanex.v5.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerificationCodeView;

/**
 * Keeps the target and the three clickable views so unbind can clear the fields and detach the
 * listeners.
 */
public class SystemPwdActivity_ViewBinding implements Unbinder {
  private SystemPwdActivity target;

  private View view2131296806;

  private View view2131296529;

  private View view2131298188;

  @UiThread
  public SystemPwdActivity_ViewBinding(SystemPwdActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemPwdActivity_ViewBinding(final SystemPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the view is missing or has the wrong type, rather than
    // leaving a null field.
    target.clNumberPwd = Utils.findRequiredViewAsType(source, R.id.cl_number_pwd, "field 'clNumberPwd'", ConstraintLayout.class);
    target.mVerifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'mVerifyCodeEditText'", VerificationCodeView.class);
    target.wrongPasswordHint = Utils.findRequiredViewAsType(source, R.id.wrong_password_hint, "field 'wrongPasswordHint'", HelveticaTextView.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", HelveticaTextView.class);
    view2131296806 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so onClick runs once per gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clFingerPwd = Utils.findRequiredViewAsType(source, R.id.cl_finger_pwd, "field 'clFingerPwd'", ConstraintLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // The fingerprint area has no field; it is kept only so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.cl_finger, "method 'onClick'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finger_to_number, "method 'onClick'");
    view2131298188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemPwdActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clNumberPwd = null;
    target.mVerifyCodeEditText = null;
    target.wrongPasswordHint = null;
    target.forgetPassword = null;
    target.clFingerPwd = null;
    target.ivIcon = null;

    // Removing the listeners drops their references to the activity.
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131298188.setOnClickListener(null);
    view2131298188 = null;
  }
}
