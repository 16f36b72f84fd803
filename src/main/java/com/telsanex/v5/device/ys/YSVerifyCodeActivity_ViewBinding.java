/*
 * Binds YSVerifyCodeActivity's code-entry view and confirm button from its layout, and sends
 * debounced clicks on the button to onClick. The button's view is kept so unbind can detach its
 * listener after clearing the activity's fields. A second unbind throws, because target is nulled
 * on the first.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerificationCodeView;

public class YSVerifyCodeActivity_ViewBinding implements Unbinder {
  private YSVerifyCodeActivity target;

  private View btnYSVerifyView;

  @UiThread
  public YSVerifyCodeActivity_ViewBinding(YSVerifyCodeActivity target) {
    // The decor view root requires the content view to be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSVerifyCodeActivity_ViewBinding(final YSVerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.verSystemCode = Utils.findRequiredViewAsType(source, R.id.ver_system_code, "field 'verSystemCode'", VerificationCodeView.class);
    // The button serves as both a field and a click source, so it is fetched once as a View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_ys_verify, "field 'btnYSVerify' and method 'onClick'");
    target.btnYSVerify = Utils.castView(view, R.id.btn_ys_verify, "field 'btnYSVerify'", HelveticaButton.class);
    btnYSVerifyView = view;
    // Debouncing makes a rapid double tap send the code broadcast only once.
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
    YSVerifyCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verSystemCode = null;
    target.btnYSVerify = null;

    btnYSVerifyView.setOnClickListener(null);
    btnYSVerifyView = null;
  }
}
