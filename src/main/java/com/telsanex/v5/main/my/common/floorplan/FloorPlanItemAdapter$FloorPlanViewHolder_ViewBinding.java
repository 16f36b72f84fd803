/*
 * Connects the eight view fields of a floor plan list row to views found in the row's own view,
 * and nulls them all on unbind. Every lookup is required, so a row layout that lacks one of these
 * ids fails when the holder is bound. FloorPlanItemAdapter's holder constructor triggers this
 * binding.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class FloorPlanItemAdapter$FloorPlanViewHolder_ViewBinding implements Unbinder {
  private FloorPlanItemAdapter.FloorPlanViewHolder target;

  /**
   * The source is the inflated row view; lookups search only inside it, never the whole screen.
   */
  @UiThread
  public FloorPlanItemAdapter$FloorPlanViewHolder_ViewBinding(FloorPlanItemAdapter.FloorPlanViewHolder target,
      View source) {
    this.target = target;

    target.floorPlanImg = Utils.findRequiredViewAsType(source, R.id.floor_plan_img, "field 'floorPlanImg'", ImageView.class);
    target.floorPlanName = Utils.findRequiredViewAsType(source, R.id.floor_plan_name, "field 'floorPlanName'", TextView.class);
    target.floorPlanSet = Utils.findRequiredViewAsType(source, R.id.floor_plan_set, "field 'floorPlanSet'", TextView.class);
    target.floorPlanSwitch = Utils.findRequiredViewAsType(source, R.id.floor_plan_switch, "field 'floorPlanSwitch'", Switch.class);
    // Bound to id log_item_constraintLayout, the row content whose click listener the adapter
    // swaps while the swipe menu opens or closes.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.log_item_constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.clearPlan = Utils.findRequiredViewAsType(source, R.id.clear_plan_image, "field 'clearPlan'", ImageView.class);
    target.itemPlan = Utils.findRequiredViewAsType(source, R.id.item_plan, "field 'itemPlan'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanItemAdapter.FloorPlanViewHolder target = this.target;
    // A second call throws here, because this.target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floorPlanImg = null;
    target.floorPlanName = null;
    target.floorPlanSet = null;
    target.floorPlanSwitch = null;
    target.constraintLayout = null;
    target.swipeLayout = null;
    target.clearPlan = null;
    target.itemPlan = null;
  }
}
