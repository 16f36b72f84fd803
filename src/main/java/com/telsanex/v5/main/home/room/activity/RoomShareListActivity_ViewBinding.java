/*
 * Connects RoomShareListActivity to its layout: the constructor finds the two bound views by ID
 * and wires the add button to addRoomShare, and unbind clears them again. The one-argument
 * constructor searches from the window's decor view.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class RoomShareListActivity_ViewBinding implements Unbinder {
  private RoomShareListActivity target;

  private View tvAddRoomShareView;

  @UiThread
  public RoomShareListActivity_ViewBinding(RoomShareListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomShareListActivity_ViewBinding(final RoomShareListActivity target, View source) {
    this.target = target;

    View view;
    target.clNewShare = Utils.findRequiredViewAsType(source, R.id.cl_new_share, "field 'clNewShare'", ConstraintLayout.class);
    target.rvRoomShare = Utils.findRequiredViewAsType(source, R.id.rv_room_share, "field 'rvRoomShare'", RecyclerView.class);
    // The add button has no field in the activity, so it is kept here only for unbind to remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_add_room_share, "method 'addRoomShare'");
    tvAddRoomShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRoomShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomShareListActivity target = this.target;
    // A second unbind throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clNewShare = null;
    target.rvRoomShare = null;

    tvAddRoomShareView.setOnClickListener(null);
    tvAddRoomShareView = null;
  }
}
