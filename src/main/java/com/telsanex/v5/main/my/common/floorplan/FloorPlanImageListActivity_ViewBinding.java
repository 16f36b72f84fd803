/*
 * Butter Knife binding that sets the activity's two RecyclerView fields, the title strip and the
 * image list, from a view tree and nulls them on unbind. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class FloorPlanImageListActivity_ViewBinding implements Unbinder {
  private FloorPlanImageListActivity target;

  @UiThread
  public FloorPlanImageListActivity_ViewBinding(FloorPlanImageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorPlanImageListActivity_ViewBinding(FloorPlanImageListActivity target, View source) {
    this.target = target;

    // Both ids are required: a missing view or one of the wrong type makes the lookup throw, so
    // initView can use these fields directly.
    target.rvFloorTypeList = Utils.findRequiredViewAsType(source, R.id.rv_floor_type_list, "field 'rvFloorTypeList'", RecyclerView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanImageListActivity target = this.target;
    // A second unbind throws; the activity reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFloorTypeList = null;
    target.imageList = null;
  }
}
