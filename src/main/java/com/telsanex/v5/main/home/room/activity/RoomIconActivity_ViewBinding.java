/*
 * Connects RoomIconActivity's rv_icon RecyclerView to its field, starting from the decor view when
 * no root is given, and nulls the field on unbind.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class RoomIconActivity_ViewBinding implements Unbinder {
  private RoomIconActivity target;

  @UiThread
  public RoomIconActivity_ViewBinding(RoomIconActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomIconActivity_ViewBinding(RoomIconActivity target, View source) {
    this.target = target;

    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomIconActivity target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIcon = null;
  }
}
