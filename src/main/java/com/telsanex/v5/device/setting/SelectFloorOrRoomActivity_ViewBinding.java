/*
 * Fills the picker activity's list field from its layout, and clears it on unbind, which throws if
 * called a second time.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SelectFloorOrRoomActivity_ViewBinding implements Unbinder {
  private SelectFloorOrRoomActivity target;

  @UiThread
  public SelectFloorOrRoomActivity_ViewBinding(SelectFloorOrRoomActivity target) {
    // With only the activity given, the search root is the window's decor view, so the layout must
    // be set first, as onCreate does before init binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFloorOrRoomActivity_ViewBinding(SelectFloorOrRoomActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFloorOrRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
