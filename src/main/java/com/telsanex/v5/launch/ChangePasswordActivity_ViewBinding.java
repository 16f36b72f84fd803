/*
 * Connects ChangePasswordActivity's annotated fields to views found under a source view and sends
 * clicks on four views to its onClick. Each clickable view is kept in a field so that unbind can
 * detach its listener. Unbind nulls both the activity's fields and these references, and it may
 * run only once. The activity calls it from onDestroy.
 */
package com.telsanex.v5.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Clicked views are kept here only so unbind can remove their listeners.
   */
  private View view2131297222;

  private View view2131297223;

  private View view2131296440;

  private View view2131298124;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // With only an activity, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout, so a renamed or removed
    // view fails at bind time rather than later.
    target.rlNewPwd = Utils.findRequiredViewAsType(source, R.id.rl_new_pwd, "field 'rlNewPwd'", RelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", EditText.class);
    target.rlNewRepwd = Utils.findRequiredViewAsType(source, R.id.rl_new_repwd, "field 'rlNewRepwd'", RelativeLayout.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'ivPwd' and method 'onClick'");
    target.ivPwd = Utils.castView(view, R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
    view2131297222 = view;
    // DebouncingOnClickListener drops clicks that arrive too quickly after one it has just
    // handled, so one tap cannot submit twice; every click then goes to the single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_again, "field 'ivPwdAgain' and method 'onClick'");
    target.ivPwdAgain = Utils.castView(view, R.id.iv_pwd_again, "field 'ivPwdAgain'", ImageView.class);
    view2131297223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify_code, "field 'btnModifyCode' and method 'onClick'");
    target.btnModifyCode = Utils.castView(view, R.id.btn_modify_code, "field 'btnModifyCode'", Button.class);
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_cancel gets only a click listener and no field, matching the activity, which has no field
    // for it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131298124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws because target was already cleared; the first call sets it to null
    // right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNewPwd = null;
    target.etPwd = null;
    target.rlNewRepwd = null;
    target.etPwdAgain = null;
    target.ivPwd = null;
    target.ivPwdAgain = null;
    target.btnModifyCode = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call back into the activity.
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
    view2131297223.setOnClickListener(null);
    view2131297223 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131298124.setOnClickListener(null);
    view2131298124 = null;
  }
}
