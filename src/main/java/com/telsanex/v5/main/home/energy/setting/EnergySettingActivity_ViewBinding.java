/*
 * Binds the three views of EnergySettingActivity's layout to its fields and sends their clicks to
 * onViewClicked, then undoes both in unbind. The one-argument constructor searches under the
 * window's decor view, while the two-argument form searches under any root view given. Each view
 * is also kept in a private field here so unbind can remove its click listener.
 */
package com.telsanex.v5.main.home.energy.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class EnergySettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private EnergySettingActivity target;

    private View electricSettingView;
    private View priceSettingView;
    private View powerDataClearView;

    @UiThread
    public EnergySettingActivity_ViewBinding(EnergySettingActivity target) {
        // The decor view is the root of the activity's window, so ids anywhere in its content are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnergySettingActivity_ViewBinding(final EnergySettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, with this description naming the field
        // and method in the message.
        view = Utils.findRequiredView(source, R.id.electric_setting, "field 'electricSetting' and method 'onViewClicked'");
        target.electricSetting = Utils.castView(view, R.id.electric_setting, "field 'electricSetting'", ItemTextArrow.class);
        electricSettingView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens a page
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.price_setting, "field 'priceSetting' and method 'onViewClicked'");
        target.priceSetting = Utils.castView(view, R.id.price_setting, "field 'priceSetting'", ItemTextArrow.class);
        priceSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_data_clear_tv, "field 'powerDataClearTv' and method 'onViewClicked'");
        target.powerDataClearTv = Utils.castView(view, R.id.power_data_clear_tv, "field 'powerDataClearTv'", HelveticaTextView.class);
        powerDataClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EnergySettingActivity target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.electricSetting = null;
        target.priceSetting = null;
        target.powerDataClearTv = null;

        // Listeners are removed so the views no longer call into the activity after unbind.
        electricSettingView.setOnClickListener(null);
        electricSettingView = null;
        priceSettingView.setOnClickListener(null);
        priceSettingView = null;
        powerDataClearView.setOnClickListener(null);
        powerDataClearView = null;
    }
}
