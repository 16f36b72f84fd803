/*
 * Fills the speed group, mode list, power button, power text and temperature fields of an
 * AirFreshActivity from its view tree, and sends power-button clicks to openClick. unbind nulls
 * those fields and detaches the listener. Lookups are required, so a missing id or a view of the
 * wrong type fails binding at once. A binding can be unbound only once.
 */
package com.telsanex.v5.device.airfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;

public class AirFreshActivity_ViewBinding implements Unbinder {
    private AirFreshActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's button field has been
     * nulled.
     */
    private View openBtnView;

    @UiThread
    public AirFreshActivity_ViewBinding(AirFreshActivity target) {
        // Uses the window's decor view as the root, so it must run after the activity's content
        // view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AirFreshActivity_ViewBinding(final AirFreshActivity target, View source) {
        this.target = target;

        target.windSpeedGroupView = Utils.findRequiredViewAsType(source, R.id.wind_speed_group, "field 'windSpeedGroupView'", WindSpeedGroupView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_air_fresh_mode, "field 'recyclerView'", RecyclerView.class);
        // The description lists both the field and openClick, so a missing id reports both
        // dependants.
        View viewopen = Utils.findRequiredView(source, R.id.air_fresh_btn_open, "field 'btnOpen' and method 'openClick'");
        target.btnOpen = Utils.castView(viewopen, R.id.air_fresh_btn_open, "field 'btnOpen'", ImageView.class);
        this.openBtnView = viewopen;
        // The debouncing listener suppresses rapid repeat clicks, so openClick fires once per tap.
        viewopen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openClick();
            }
        });
        target.btnOpenText = Utils.findRequiredViewAsType(source, R.id.air_fresh_btn_open_text, "field 'btnOpenText'", HelveticaTextView.class);
        target.tempValue = Utils.findRequiredViewAsType(source, R.id.air_fresh_temp_value, "field 'tempValue'", HelveticaTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AirFreshActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.windSpeedGroupView = null;
        target.recyclerView = null;
        target.btnOpen = null;
        target.btnOpenText = null;
        target.tempValue = null;

        // Removing the listener drops its reference to the activity, so the view does not keep the
        // activity reachable.
        this.openBtnView.setOnClickListener(null);
        this.openBtnView = null;
    }
}
