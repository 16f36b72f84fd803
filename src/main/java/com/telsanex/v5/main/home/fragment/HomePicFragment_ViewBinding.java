/*
 * Connects the fragment's room list field to its view when bound and clears it again on unbind.
 */
package com.telsanex.v5.main.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class HomePicFragment_ViewBinding implements Unbinder {
  private HomePicFragment target;

  @UiThread
  public HomePicFragment_ViewBinding(HomePicFragment target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id or it is not a RecyclerView.
    target.rvRoomList = Utils.findRequiredViewAsType(source, R.id.rv_room_list, "field 'rvRoomList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePicFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRoomList = null;
  }
}
