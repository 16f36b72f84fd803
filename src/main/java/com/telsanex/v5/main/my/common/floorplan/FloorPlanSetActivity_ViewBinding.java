/*
 * Connects FloorPlanSetActivity's fields to its layout views and sends clicks on the clear icon to
 * onViewClicked; unbind undoes all of it.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.uimodule.touchimageview.GridLineImageView;
import com.telsanex.v5.R;

public class FloorPlanSetActivity_ViewBinding implements Unbinder {
    private FloorPlanSetActivity target;

    private View ivClearFloorPlanView;

    @UiThread
    public FloorPlanSetActivity_ViewBinding(FloorPlanSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FloorPlanSetActivity_ViewBinding(final FloorPlanSetActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if no view has the id or the view has the wrong type.
        target.gridLineView = Utils.findRequiredViewAsType(source, R.id.grid_line_view, "field 'gridLineView'", GridLineImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_floor_plan, "field 'ivClearFloorPlan' and method 'onViewClicked'");
        target.ivClearFloorPlan = Utils.castView(view, R.id.iv_clear_floor_plan, "field 'ivClearFloorPlan'", ImageView.class);
        ivClearFloorPlanView = view;
        // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FloorPlanSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridLineView = null;
        target.ivClearFloorPlan = null;

        ivClearFloorPlanView.setOnClickListener(null);
        ivClearFloorPlanView = null;
    }
}
