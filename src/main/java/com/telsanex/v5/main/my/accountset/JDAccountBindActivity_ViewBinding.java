/*
 * Connects JDAccountBindActivity's unbind text view to its OnClick method through Butter Knife,
 * and removes that listener again on unbind.
 */
package com.telsanex.v5.main.my.accountset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class JDAccountBindActivity_ViewBinding implements Unbinder {
  private JDAccountBindActivity target;

  private View unbindView;

  @UiThread
  public JDAccountBindActivity_ViewBinding(JDAccountBindActivity target) {
    // Binds against the activity's whole window, so the view is looked up in its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDAccountBindActivity_ViewBinding(final JDAccountBindActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_jd_unbind, "method 'OnClick'");
    unbindView = view;
    // The debouncing listener drops a tap that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    unbindView.setOnClickListener(null);
    unbindView = null;
  }
}
