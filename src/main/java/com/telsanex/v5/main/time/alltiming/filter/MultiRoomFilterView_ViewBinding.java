/*
 * Connects MultiRoomFilterView's annotated fields to views in its inflated layout, and routes
 * clicks on the parent layout to onViewClicked. The constructor looks each view up by id and fails
 * with an error if a required one is missing or of the wrong type. unbind clears the fields and
 * the click listener, and can run only once.
 */
package com.telsanex.v5.main.time.alltiming.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.MultiSelectRoomView;

public class MultiRoomFilterView_ViewBinding implements Unbinder {
  private MultiRoomFilterView target;

  private View clParentView;

  @UiThread
  public MultiRoomFilterView_ViewBinding(final MultiRoomFilterView target, View source) {
    this.target = target;

    View view;
    target.multiRoom = Utils.findRequiredViewAsType(source, R.id.multi_room, "field 'multiRoom'", MultiSelectRoomView.class);
    view = Utils.findRequiredView(source, R.id.cl_parent, "field 'clParent' and method 'onViewClicked'");
    target.clParent = Utils.castView(view, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    // Kept so unbind can detach the click listener later.
    clParentView = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiRoomFilterView target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiRoom = null;
    target.clParent = null;

    clParentView.setOnClickListener(null);
    clParentView = null;
  }
}
