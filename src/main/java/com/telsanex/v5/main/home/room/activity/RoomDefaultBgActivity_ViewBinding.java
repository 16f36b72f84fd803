/*
 * Connects the three views of RoomDefaultBgActivity to its fields by ID and clears them on unbind.
 * Without a given root, the search starts at the window's decor view. findRequiredViewAsType fails
 * when a view is missing or has the wrong type.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class RoomDefaultBgActivity_ViewBinding implements Unbinder {
  private RoomDefaultBgActivity target;

  @UiThread
  public RoomDefaultBgActivity_ViewBinding(RoomDefaultBgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomDefaultBgActivity_ViewBinding(RoomDefaultBgActivity target, View source) {
    this.target = target;

    target.vpDefaultBg = Utils.findRequiredViewAsType(source, R.id.vp_default_bg, "field 'vpDefaultBg'", ViewPager.class);
    target.rvDefaultList = Utils.findRequiredViewAsType(source, R.id.rv_default_list, "field 'rvDefaultList'", RecyclerView.class);
    target.ivDrop = Utils.findRequiredViewAsType(source, R.id.iv_drop, "field 'ivDrop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomDefaultBgActivity target = this.target;
    // unbind works once: target is nulled the first time, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpDefaultBg = null;
    target.rvDefaultList = null;
    target.ivDrop = null;
  }
}
