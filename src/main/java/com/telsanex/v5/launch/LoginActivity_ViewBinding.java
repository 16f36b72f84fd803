/*
 * Connects LoginActivity's annotated fields and click method to its layout. The constructor finds
 * each view id under the source view, casts it to the field's type and assigns it to the activity.
 * For six clickable views it also keeps the view and attaches a listener that forwards to
 * target.onClick. unbind reverses all of this once; a second call throws IllegalStateException.
 */
package com.telsanex.v5.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private LoginActivity target;

  /**
   * The click views are kept apart from the activity's fields so unbind can still detach their
   * listeners after those fields are set to null.
   */
  private View clickIvAccount;
  private View clickIvPwd;
  private View clickBtnLogin;
  private View clickBtnRegister;
  private View clickTvForgotPassword;
  private View clickTvGuestLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and findRequiredView throw with the given field description if the id
    // has no view, and castView does the same when the view has the wrong type.
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.rlPwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'ivAccount' and method 'onClick'");
    target.ivAccount = Utils.castView(view, R.id.iv_account, "field 'ivAccount'", ImageView.class);
    clickIvAccount = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'ivPwd' and method 'onClick'");
    target.ivPwd = Utils.castView(view, R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
    clickIvPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", HelveticaButton.class);
    clickBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", HelveticaButton.class);
    clickBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword' and method 'onClick'");
    target.tvForgotPassword = Utils.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    clickTvForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest_login, "field 'tvGuestLogin' and method 'onClick'");
    target.tvGuestLogin = Utils.castView(view, R.id.tv_guest_login, "field 'tvGuestLogin'", TextView.class);
    clickTvGuestLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reads and clears target first, so a second unbind fails here before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null first, then each stored click view loses its
    // listener.
    target.rlAccount = null;
    target.etAccount = null;
    target.rlPwd = null;
    target.etPwd = null;
    target.ivAccount = null;
    target.ivPwd = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.tvForgotPassword = null;
    target.tvGuestLogin = null;

    clickIvAccount.setOnClickListener(null);
    clickIvAccount = null;
    clickIvPwd.setOnClickListener(null);
    clickIvPwd = null;
    clickBtnLogin.setOnClickListener(null);
    clickBtnLogin = null;
    clickBtnRegister.setOnClickListener(null);
    clickBtnRegister = null;
    clickTvForgotPassword.setOnClickListener(null);
    clickTvForgotPassword = null;
    clickTvGuestLogin.setOnClickListener(null);
    clickTvGuestLogin = null;
  }
}
