/*
 * Connects the two clickable views of CoordinatorDataSyncActivity to onViewClicked, which tells
 * them apart by view id. The constructor finds each required view and attaches a debouncing
 * listener. unbind clears both listeners, and it throws if it is called a second time.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorDataSyncActivity_ViewBinding implements Unbinder {
  private CoordinatorDataSyncActivity target;

  private View view2131298351;
  private View view2131296450;

  @UiThread
  public CoordinatorDataSyncActivity_ViewBinding(CoordinatorDataSyncActivity target) {
    // Looks the views up under the window's decor view, which covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinatorDataSyncActivity_ViewBinding(final CoordinatorDataSyncActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the string names the method in that error.
    view = Utils.findRequiredView(source, R.id.tv_sync_info, "method 'onViewClicked'");
    view2131298351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tranfer_next, "method 'onViewClicked'");
    view2131296450 = view;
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
    // Target becomes null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the references they hold to the activity.
    view2131298351.setOnClickListener(null);
    view2131298351 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
  }
}
