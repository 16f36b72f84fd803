package com.telsanex.v5.main.my.coor.add.p9s;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

/**
 * Wires P9sCoorListActivity's two add buttons to onViewClicked through debouncing listeners. It
 * keeps a reference to each view so unbind can detach the listeners later.
 */
public class P9sCoorListActivity_ViewBinding implements Unbinder {
  private P9sCoorListActivity target;

  /**
   * Kept only so unbind can remove the listener from this view; the second field does the same for
   * the other button.
   */
  private View view2131296336;

  private View view2131296323;

  @UiThread
  public P9sCoorListActivity_ViewBinding(P9sCoorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public P9sCoorListActivity_ViewBinding(final P9sCoorListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.add_p9s, "method 'onViewClicked'");
    this.view2131296336 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so doClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_h900, "method 'onViewClicked'");
    this.view2131296323 = view;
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
    P9sCoorListActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners stops the views from calling back into an activity that has been
    // unbound.
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
  }
}
