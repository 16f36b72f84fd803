/*
 * Binder that ButterKnife.bind creates for FloorPlanAdapter. It finds the nine page views under
 * the given root, stores them in the adapter's package-private fields, and unbind clears them
 * again. The adapter binds each newly inflated page into the same fields, so each new binder
 * overwrites what the previous page's binder set.
 */
package com.telsanex.v5.main.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.ShadowLayout;
import com.telsanex.uimodule.touchimageview.GridLineImageNoScaleView;
import com.telsanex.v5.R;

public class FloorPlanAdapter_ViewBinding implements Unbinder {
    private FloorPlanAdapter target;

    @UiThread
    public FloorPlanAdapter_ViewBinding(FloorPlanAdapter target, View source) {
        this.target = target;

        // Every lookup is required: a missing id, or a view of another class, raises an error that
        // names the quoted field instead of leaving the field null. The view ids must therefore
        // all exist in the item_floor_plan layout the adapter inflates.
        target.ivFloorPlan = Utils.findRequiredViewAsType(source, R.id.iv_floor_plan, "field 'ivFloorPlan'", GridLineImageNoScaleView.class);
        target.ivFloorPlanError = Utils.findRequiredViewAsType(source, R.id.iv_floor_plan_error, "field 'ivFloorPlanError'", GridLineImageNoScaleView.class);
        target.clFloorPlanOpen = Utils.findRequiredViewAsType(source, R.id.cl_floor_plan_open, "field 'clFloorPlanOpen'", ConstraintLayout.class);
        target.swFloorPlanOpen = Utils.findRequiredViewAsType(source, R.id.sw_floor_plan_open, "field 'swFloorPlanOpen'", Switch.class);
        target.tvFloorPlanNoOpenInfo = Utils.findRequiredViewAsType(source, R.id.tv_floor_plan_no_open_info, "field 'tvFloorPlanNoOpenInfo'", TextView.class);
        target.slFloorPlanOpen = Utils.findRequiredViewAsType(source, R.id.sl_floor_plan_open, "field 'slFloorPlanOpen'", ShadowLayout.class);
        target.clFloorPlanSet = Utils.findRequiredViewAsType(source, R.id.cl_floor_plan_set, "field 'clFloorPlanSet'", ConstraintLayout.class);
        target.tvFloorPlanSetInfo = Utils.findRequiredViewAsType(source, R.id.tv_floor_plan_set_info, "field 'tvFloorPlanSetInfo'", TextView.class);
        target.slFloorPlanSet = Utils.findRequiredViewAsType(source, R.id.sl_floor_plan_set, "field 'slFloorPlanSet'", ShadowLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FloorPlanAdapter target = this.target;
        // A second unbind is rejected; the binder holds target only until the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these drops the adapter's references to the page views; the adapter must not
        // touch them until it binds again.
        target.ivFloorPlan = null;
        target.ivFloorPlanError = null;
        target.clFloorPlanOpen = null;
        target.swFloorPlanOpen = null;
        target.tvFloorPlanNoOpenInfo = null;
        target.slFloorPlanOpen = null;
        target.clFloorPlanSet = null;
        target.tvFloorPlanSetInfo = null;
        target.slFloorPlanSet = null;
    }
}
