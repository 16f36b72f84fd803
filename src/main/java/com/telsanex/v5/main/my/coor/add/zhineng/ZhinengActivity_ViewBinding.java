/*
 * Connects ZhinengActivity's three add entries to its onViewClicked handler and later undoes that.
 * The constructor finds each view by id in the source view, keeps it in a field, and sets a
 * debouncing listener that forwards the tapped view. unbind clears the target, the listeners and
 * the views, and may run only once.
 */
package com.telsanex.v5.main.my.coor.add.zhineng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ZhinengActivity_ViewBinding implements Unbinder {
  private ZhinengActivity target;

  /**
   * Kept so unbind can detach the listener from this same view object later.
   */
  private View view2131296321;

  private View view2131296348;

  private View view2131296320;

  @UiThread
  public ZhinengActivity_ViewBinding(ZhinengActivity target) {
    // With no source given, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhinengActivity_ViewBinding(final ZhinengActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the string names the bound
    // method for that failure message.
    view = Utils.findRequiredView(source, R.id.add_dianyuanchazuo, "method 'onViewClicked'");
    view2131296321 = view;
    // The debouncing listener ignores clicks that arrive too soon after one it has handled, then
    // hands the clicked view to onViewClicked, which tells the three entries apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_yanwubaojinqi, "method 'onViewClicked'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_diannuanqi, "method 'onViewClicked'");
    view2131296320 = view;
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
    // A second call finds target null and throws, so unbind must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the activity, and nulling the fields lets
    // the views be freed.
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
  }
}
