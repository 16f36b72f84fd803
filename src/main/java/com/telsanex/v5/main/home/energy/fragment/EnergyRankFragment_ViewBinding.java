/*
 * Butter Knife view binding for EnergyRankFragment. The constructor finds the pager, the three
 * indicator images and the title view by id under source and assigns them to the fragment's
 * fields. It fails with the quoted field name when a view is missing or has the wrong type, and
 * unbind sets those fields back to null.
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

public class EnergyRankFragment_ViewBinding implements Unbinder {
    private EnergyRankFragment target;

    @UiThread
    public EnergyRankFragment_ViewBinding(EnergyRankFragment target, View source) {
        this.target = target;

        target.rankViewPager = Utils.findRequiredViewAsType(source, R.id.rank_view_pager, "field 'rankViewPager'", ViewPager.class);
        target.indicator1 = Utils.findRequiredViewAsType(source, R.id.indicator_1, "field 'indicator1'", ImageView.class);
        target.indicator2 = Utils.findRequiredViewAsType(source, R.id.indicator_2, "field 'indicator2'", ImageView.class);
        target.indicator3 = Utils.findRequiredViewAsType(source, R.id.indicator_3, "field 'indicator3'", ImageView.class);
        target.tipTitle = Utils.findRequiredViewAsType(source, R.id.nenghaopaiming, "field 'tipTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnergyRankFragment target = this.target;
        // target is cleared by the first unbind, so a second call throws instead of nulling the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rankViewPager = null;
        target.indicator1 = null;
        target.indicator2 = null;
        target.indicator3 = null;
        target.tipTitle = null;
    }
}
