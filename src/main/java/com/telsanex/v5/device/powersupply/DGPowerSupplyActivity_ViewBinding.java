/*
 * Attaches DGPowerSupplyActivity.onClick to the on and off text views and detaches it again. Both
 * views must exist under the source view, or findRequiredView throws. Clicks pass through
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind removes both listeners
 * and drops the view references, and calling it twice throws IllegalStateException.
 */
package com.telsanex.v5.device.powersupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DGPowerSupplyActivity_ViewBinding implements Unbinder {
  private DGPowerSupplyActivity target;

  /**
   * This reference is kept only so that unbind can remove the listener from the on view.
   */
  private View view2131298272;

  /**
   * This reference is kept only so that unbind can remove the listener from the off view.
   */
  private View view2131298269;

  @UiThread
  public DGPowerSupplyActivity_ViewBinding(DGPowerSupplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DGPowerSupplyActivity_ViewBinding(final DGPowerSupplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_on_text, "method 'onClick'");
    view2131298272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_off_text, "method 'onClick'");
    view2131298269 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131298272.setOnClickListener(null);
    view2131298272 = null;
    view2131298269.setOnClickListener(null);
    view2131298269 = null;
  }
}
