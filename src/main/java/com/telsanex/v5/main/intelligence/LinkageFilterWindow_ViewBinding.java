/*
 * Binds LinkageFilterWindow's room list and back area, and routes clicks on fl_back and fl_back_1
 * to onViewClicked, which closes the popup. DebouncingOnClickListener drops rapid repeat clicks.
 * unbind nulls the fields and removes both click listeners, and it may run only once.
 */
package com.telsanex.v5.main.intelligence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.MultiSelectRoomView;

public class LinkageFilterWindow_ViewBinding implements Unbinder {
  private LinkageFilterWindow target;

  private View flBackView;

  private View flBack1View;

  @UiThread
  public LinkageFilterWindow_ViewBinding(final LinkageFilterWindow target, View source) {
    this.target = target;

    target.multiRoom = Utils.findRequiredViewAsType(source, R.id.multi_room, "field 'multiRoom'", MultiSelectRoomView.class);
    View view;
    // fl_back is both a field and a click target, so it is fetched untyped first and cast
    // afterwards. fl_back_1 is only a click target and is never stored on the window.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    // The views are kept here so unbind can detach their listeners after the window's fields are
    // cleared.
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back_1, "method 'onViewClicked'");
    flBack1View = view;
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
    LinkageFilterWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiRoom = null;
    target.flBack = null;

    // Removing the listeners stops the views from holding the window after unbinding.
    flBackView.setOnClickListener(null);
    flBackView = null;
    flBack1View.setOnClickListener(null);
    flBack1View = null;
  }
}
