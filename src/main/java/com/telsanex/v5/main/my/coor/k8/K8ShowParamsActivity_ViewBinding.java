/*
 * Connects K8ShowParamsActivity's annotated fields to views found by ID under a root view, and
 * sends clicks on the cycle and room rows to onViewClicked through debouncing listeners. unbind
 * reverses all of it and can run only once.
 */
package com.telsanex.v5.main.my.coor.k8;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class K8ShowParamsActivity_ViewBinding implements Unbinder {
    private K8ShowParamsActivity target;

    private View itaPowerCycleView;
    private View itaPowerSelectRoomView;

    @UiThread
    public K8ShowParamsActivity_ViewBinding(K8ShowParamsActivity target) {
        // Searches under the window's decor view, so this constructor must run after the
        // activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public K8ShowParamsActivity_ViewBinding(final K8ShowParamsActivity target, View source) {
        this.target = target;

        // Throws if the ID is missing or the view has another type; the quoted description names
        // the field in that error.
        target.swTime = Utils.findRequiredViewAsType(source, R.id.sw_time, "field 'swTime'", Switch.class);
        target.swTemperature = Utils.findRequiredViewAsType(source, R.id.sw_temperature, "field 'swTemperature'", Switch.class);
        target.swPower = Utils.findRequiredViewAsType(source, R.id.sw_power, "field 'swPower'", Switch.class);
        target.clPower = Utils.findRequiredViewAsType(source, R.id.cl_power, "field 'clPower'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ita_power_cycle, "field 'itaPowerCycle' and method 'onViewClicked'");
        target.itaPowerCycle = Utils.castView(view, R.id.ita_power_cycle, "field 'itaPowerCycle'", ItemTextArrow.class);
        // Kept so unbind can remove the listener later.
        itaPowerCycleView = view;
        // Suppresses rapid repeat clicks before calling onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvCycleInfo = Utils.findRequiredViewAsType(source, R.id.tv_cycle_info, "field 'tvCycleInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ita_power_select_room, "field 'itaPowerSelectRoom' and method 'onViewClicked'");
        target.itaPowerSelectRoom = Utils.castView(view, R.id.ita_power_select_room, "field 'itaPowerSelectRoom'", ItemTextArrow.class);
        itaPowerSelectRoomView = view;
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
        K8ShowParamsActivity target = this.target;
        // Clearing target first makes a second unbind call fail here instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swTime = null;
        target.swTemperature = null;
        target.swPower = null;
        target.clPower = null;
        target.itaPowerCycle = null;
        target.tvCycleInfo = null;
        target.itaPowerSelectRoom = null;

        // Removing the listeners stops clicks from reaching an activity whose fields are now null.
        itaPowerCycleView.setOnClickListener(null);
        itaPowerCycleView = null;
        itaPowerSelectRoomView.setOnClickListener(null);
        itaPowerSelectRoomView = null;
    }
}
