/*
 * Binds the three views of ChangeSystemPasswordActivity by id and clears them again on unbind.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerificationCodeView;

public class ChangeSystemPasswordActivity_ViewBinding implements Unbinder {
  private ChangeSystemPasswordActivity target;

  @UiThread
  public ChangeSystemPasswordActivity_ViewBinding(ChangeSystemPasswordActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeSystemPasswordActivity_ViewBinding(ChangeSystemPasswordActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, and the message
    // names the field.
    target.mVerTip = Utils.findRequiredViewAsType(source, R.id.ver_tip, "field 'mVerTip'", TextView.class);
    target.mVerSystemCode = Utils.findRequiredViewAsType(source, R.id.ver_system_code, "field 'mVerSystemCode'", VerificationCodeView.class);
    target.mTvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'mTvPasswordError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeSystemPasswordActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerTip = null;
    target.mVerSystemCode = null;
    target.mTvPasswordError = null;
  }
}
