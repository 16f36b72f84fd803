/*
 * Butter Knife view binding for EnergyProportionFragment. The constructor looks up each view by id
 * under source and stores it in the matching fragment field, and unbind sets those fields back to
 * null. findRequiredViewAsType fails when a view is missing or has the wrong type, and the quoted
 * field name shows which field was affected.
 */
package com.telsanex.v5.main.home.energy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

/**
 * 首页 > 能源 > 能耗占比
 */
public class EnergyProportionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to detect a second call.
     */
    private EnergyProportionFragment target;

    @UiThread
    public EnergyProportionFragment_ViewBinding(EnergyProportionFragment target, View source) {
        this.target = target;

        target.tipTitle = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'tipTitle'", TextView.class);
        target.tipValue = Utils.findRequiredViewAsType(source, R.id.energy_total, "field 'tipValue'", TextView.class);
        target.indicator1 = Utils.findRequiredViewAsType(source, R.id.indicator_1, "field 'indicator1'", ImageView.class);
        target.indicator2 = Utils.findRequiredViewAsType(source, R.id.indicator_2, "field 'indicator2'", ImageView.class);
        target.indicator3 = Utils.findRequiredViewAsType(source, R.id.indicator_3, "field 'indicator3'", ImageView.class);
        target.chartViewpager = Utils.findRequiredViewAsType(source, R.id.chart_viewpager, "field 'chartViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnergyProportionFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTitle = null;
        target.tipValue = null;
        target.indicator1 = null;
        target.indicator2 = null;
        target.indicator3 = null;
        target.chartViewpager = null;
    }
}
