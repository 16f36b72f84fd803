/*
 * Binds the two colour rows of IndicatorColorModeActivity to its onViewClicked handler and removes
 * those click listeners again on unbind. Each row's view is kept in a field so unbind can reach
 * it. The description string names the handler in the error thrown when a row is missing from the
 * layout.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class IndicatorColorModeActivity_ViewBinding implements Unbinder {
  private IndicatorColorModeActivity target;

  private View view2131297026;

  private View view2131297029;

  @UiThread
  public IndicatorColorModeActivity_ViewBinding(IndicatorColorModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndicatorColorModeActivity_ViewBinding(final IndicatorColorModeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.it_color_bg, "method 'onViewClicked'");
    view2131297026 = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so a quick double tap starts the selector only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_color_sign, "method 'onViewClicked'");
    view2131297029 = view;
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
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297026.setOnClickListener(null);
    view2131297026 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
  }
}
