/*
 * Connects FindPasswordActivity to its layout: the constructor looks up four views by id under a
 * source view, stores them in the activity's package-visible fields, and routes clicks on the send
 * button and the clear icon to the activity's onClick. unbind reverses this by nulling those
 * fields and detaching both click listeners. It can run only once; a second call throws
 * IllegalStateException.
 */
package com.telsanex.v5.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.v5.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * Holds the send button so unbind can remove its click listener.
   */
  private View view2131296434;

  /**
   * Holds the clear icon so unbind can remove its click listener.
   */
  private View view2131297106;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // With no source given, views are searched in the activity's whole decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", HelveticaEditText.class);
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has the wrong class, so a layout mismatch fails here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode' and method 'onClick'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'", HelveticaButton.class);
    view2131296434 = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to onClick, which
    // tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'ivAccount' and method 'onClick'");
    target.ivAccount = Utils.castView(view, R.id.iv_account, "field 'ivAccount'", ImageView.class);
    view2131297106 = view;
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
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else so that a second unbind fails the null check above.
    this.target = null;

    target.rlAccount = null;
    target.etAccount = null;
    target.btnGetVerifyCode = null;
    target.ivAccount = null;

    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131297106.setOnClickListener(null);
    view2131297106 = null;
  }
}
