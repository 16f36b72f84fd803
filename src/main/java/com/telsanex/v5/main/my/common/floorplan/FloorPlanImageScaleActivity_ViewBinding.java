/*
 * Connects the activity's imageSingle field to the view with id image_single and releases it on
 * unbind. The one-argument constructor searches the activity window's decor view. A second unbind
 * throws because the target is cleared on the first call.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.touchimageview.TouchImageView;
import com.telsanex.v5.R;

public class FloorPlanImageScaleActivity_ViewBinding implements Unbinder {
  private FloorPlanImageScaleActivity target;

  @UiThread
  public FloorPlanImageScaleActivity_ViewBinding(FloorPlanImageScaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorPlanImageScaleActivity_ViewBinding(FloorPlanImageScaleActivity target, View source) {
    this.target = target;

    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.image_single, "field 'imageSingle'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanImageScaleActivity target = this.target;
    // Guards against a double unbind; the target is nulled before the field, so any later call
    // lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageSingle = null;
  }
}
