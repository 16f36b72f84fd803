/*
 * Fills the activity's six annotated view fields from a source view and attaches a debouncing
 * click listener that sends add-button taps to onViewClick. unbind nulls each field and removes
 * the listener; after the first call target is null, so a second call throws
 * IllegalStateException.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class FloorPlanRoomListActivity_ViewBinding implements Unbinder {
  private FloorPlanRoomListActivity target;

  private View addPlanImgView;

  @UiThread
  public FloorPlanRoomListActivity_ViewBinding(FloorPlanRoomListActivity target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorPlanRoomListActivity_ViewBinding(final FloorPlanRoomListActivity target,
      View source) {
    this.target = target;

    View view;
    target.defaultNoPlanImg = Utils.findRequiredViewAsType(source, R.id.default_no_plan_img, "field 'defaultNoPlanImg'", ImageView.class);
    target.noPlanText = Utils.findRequiredViewAsType(source, R.id.no_plan_text, "field 'noPlanText'", TextView.class);
    // The button is both a field and a click target, so it is found once, cast for the field and
    // kept in addPlanImgView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.add_plan_img, "field 'addPlanImg' and method 'onViewClick'");
    target.addPlanImg = Utils.castView(view, R.id.add_plan_img, "field 'addPlanImg'", Button.class);
    addPlanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.floorPlanImg = Utils.findRequiredViewAsType(source, R.id.floor_plan_img, "field 'floorPlanImg'", ImageView.class);
    target.floorPlanImgLayout = Utils.findRequiredViewAsType(source, R.id.floor_plan_img_layout, "field 'floorPlanImgLayout'", ConstraintLayout.class);
    target.roomRecyclerView = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'roomRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanRoomListActivity target = this.target;
    // Clearing target first makes any repeat call fail here instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultNoPlanImg = null;
    target.noPlanText = null;
    target.addPlanImg = null;
    target.floorPlanImg = null;
    target.floorPlanImgLayout = null;
    target.roomRecyclerView = null;

    addPlanImgView.setOnClickListener(null);
    addPlanImgView = null;
  }
}
