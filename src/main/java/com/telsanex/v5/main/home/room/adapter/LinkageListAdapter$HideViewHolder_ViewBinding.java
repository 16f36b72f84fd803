/*
 * Binds the collapse/expand toggle row of LinkageListAdapter in ButterKnife's generated style. The
 * constructor looks up the row's FrameLayout and stores it in the holder, and unbind clears it.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LinkageListAdapter$HideViewHolder_ViewBinding implements Unbinder {
  private LinkageListAdapter.HideViewHolder target;

  @UiThread
  public LinkageListAdapter$HideViewHolder_ViewBinding(LinkageListAdapter.HideViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the layout lacks this id or the view has another class,
    // so a layout change fails at bind time instead of later.
    target.btnHide = Utils.findRequiredViewAsType(source, R.id.item_hide_framlayout, "field 'btnHide'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageListAdapter.HideViewHolder target = this.target;
    // The target is dropped on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHide = null;
  }
}
