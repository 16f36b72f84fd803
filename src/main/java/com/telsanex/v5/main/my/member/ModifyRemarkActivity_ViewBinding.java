/*
 * Binds the remark screen's EditText to the activity's etMemberMark field. The one-argument
 * constructor searches from the window's decor view and throws if the id is absent. unbind()
 * clears the field, and a second call throws IllegalStateException.
 */
package com.telsanex.v5.main.my.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ModifyRemarkActivity_ViewBinding implements Unbinder {
  private ModifyRemarkActivity target;

  @UiThread
  public ModifyRemarkActivity_ViewBinding(ModifyRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyRemarkActivity_ViewBinding(ModifyRemarkActivity target, View source) {
    this.target = target;

    target.etMemberMark = Utils.findRequiredViewAsType(source, R.id.et_member_mark, "field 'etMemberMark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyRemarkActivity target = this.target;
    // Clearing target first makes any repeated unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMemberMark = null;
  }
}
