/*
 * Butter Knife binding for the image row holder: it sets imgFloorPic from the row view and nulls
 * it again on unbind.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class FloorPlanImageAdapter$ImageHolder_ViewBinding implements Unbinder {
  private FloorPlanImageAdapter.ImageHolder target;

  @UiThread
  public FloorPlanImageAdapter$ImageHolder_ViewBinding(FloorPlanImageAdapter.ImageHolder target,
      View source) {
    this.target = target;

    target.imgFloorPic = Utils.findRequiredViewAsType(source, R.id.img_floor_pic, "field 'imgFloorPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanImageAdapter.ImageHolder target = this.target;
    // Unbinding twice throws; the holder reference is dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFloorPic = null;
  }
}
