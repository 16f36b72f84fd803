/*
 * Fills the view fields of an AirFresh2Fragment from a given root view and connects two click
 * listeners that call the fragment's openClick and onViewClick. unbind undoes this. Each lookup is
 * required, so the constructor needs the fragment's inflated layout. A missing id or a view of the
 * wrong type makes it fail instead of leaving a null field. A binding can be unbound only once.
 */
package com.telsanex.v5.device.airfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;

public class AirFresh2Fragment_ViewBinding implements Unbinder {

    private AirFresh2Fragment target;

    /**
     * Both views are kept here so that unbind can still remove their listeners after it has nulled
     * the fragment's fields.
     */
    private View openBtnView;
    private View upImageView;

    @UiThread
    public AirFresh2Fragment_ViewBinding(final AirFresh2Fragment fragment, View source) {
        this.target = fragment;

        fragment.windSpeedGroup1View = Utils.findRequiredViewAsType(source, R.id.wind_speed_group1, "field 'windSpeedGroup1View'", WindSpeedGroupView.class);
        fragment.windSpeedGroup2View = Utils.findRequiredViewAsType(source, R.id.wind_speed_group2, "field 'windSpeedGroup2View'", WindSpeedGroupView.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_air_fresh2_mode, "field 'recyclerView'", RecyclerView.class);
        // The description names both the field and the click method, so an error for a missing id
        // lists every binding that depends on it.
        View viewopen = Utils.findRequiredView(source, R.id.air_fresh2_btn_open, "field 'btnOpen' and method 'openClick'");
        fragment.btnOpen = Utils.castView(viewopen, R.id.air_fresh2_btn_open, "field 'btnOpen'", ImageView.class);
        this.openBtnView = viewopen;
        // The debouncing listener suppresses rapid repeat clicks, so one tap reaches openClick
        // once.
        viewopen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.openClick();
            }
        });
        fragment.btnOpenText = Utils.findRequiredViewAsType(source, R.id.air_fresh2_btn_open_text, "field 'btnOpenText'", HelveticaTextView.class);
        fragment.tempValue = Utils.findRequiredViewAsType(source, R.id.air_fresh2_temp_value, "field 'tempValue'", HelveticaTextView.class);
        fragment.tempView = Utils.findRequiredViewAsType(source, R.id.air_fresh2_temp_view, "field 'tempView'", HelveticaTextView.class);
        fragment.infoBtn = Utils.findRequiredViewAsType(source, R.id.air_fresh2_show_info_btn, "field 'infoBtn'", ImageView.class);

        View viewup = Utils.findRequiredView(source, R.id.up_image, "field 'upImage' and method 'onViewClick'");
        fragment.upImage = Utils.castView(viewup, R.id.up_image, "field 'upImage'", AppCompatImageView.class);
        this.upImageView = viewup;
        viewup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        AirFresh2Fragment target = this.target;
        // A second unbind throws instead of doing nothing, so a duplicate cleanup shows up at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.windSpeedGroup1View = null;
        target.windSpeedGroup2View = null;
        target.recyclerView = null;
        target.btnOpen = null;
        target.btnOpenText = null;
        target.tempValue = null;
        target.tempView = null;
        target.infoBtn = null;
        target.upImage = null;

        // Detaching the listeners drops the anonymous classes' references to the fragment, so a
        // view that outlives it does not keep the fragment reachable.
        this.openBtnView.setOnClickListener(null);
        this.openBtnView = null;

        this.upImageView.setOnClickListener(null);
        this.upImageView = null;
    }
}
