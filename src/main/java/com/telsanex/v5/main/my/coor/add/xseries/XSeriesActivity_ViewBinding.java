/*
 * Connects XSeriesActivity to its layout by looking up each row by id, storing five of them in the
 * activity's fields and giving all six a click listener that forwards to onViewClicked. The
 * clickable views are also kept here so that unbind can detach their listeners. unbind may run
 * only once, and afterwards the activity's fields and the stored views are null. Binding must
 * happen after the layout is inflated, because every lookup is required.
 */
package com.telsanex.v5.main.my.coor.add.xseries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSetting;

public class XSeriesActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second call is detected.
     */
    private XSeriesActivity target;

    /**
     * Each clickable view is held here so that unbind can clear its listener without looking it up
     * again.
     */
    private View viewAddX;
    private View viewAddH;
    private View viewAddThdn;
    private View viewAddXpro;
    private View viewAddHpro;
    private View viewAddXK240;

    @UiThread
    public XSeriesActivity_ViewBinding(XSeriesActivity target) {
        // Searches the window's whole decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XSeriesActivity_ViewBinding(final XSeriesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.add_x, "field 'addX' and method 'onViewClicked'");
        target.addX = Utils.castView(view, R.id.add_x, "field 'addX'", ItemSetting.class);
        viewAddX = view;
        // DebouncingOnClickListener drops repeated clicks in quick succession, adding to the
        // isFastClick check inside onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_h, "field 'addH' and method 'onViewClicked'");
        target.addH = Utils.castView(view, R.id.add_h, "field 'addH'", ItemSetting.class);
        viewAddH = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_thdn, "field 'addThdn' and method 'onViewClicked'");
        target.addThdn = Utils.castView(view, R.id.add_thdn, "field 'addThdn'", ItemSetting.class);
        viewAddThdn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_xpro, "field 'addXpro' and method 'onViewClicked'");
        target.addXpro = Utils.castView(view, R.id.add_xpro, "field 'addXpro'", ItemSetting.class);
        viewAddXpro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_hpro, "field 'addHpro' and method 'onViewClicked'");
        target.addHpro = Utils.castView(view, R.id.add_hpro, "field 'addHpro'", ItemSetting.class);
        viewAddHpro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // add_x_k240 has no field in the activity, so it is looked up only to attach its click and
        // is not cast.
        view = Utils.findRequiredView(source, R.id.add_x_k240, "method 'onViewClicked'");
        viewAddXK240 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        XSeriesActivity target = this.target;
        // A second call finds target null and throws here, before it can touch the views already
        // nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the activity's references to views it no longer owns after
        // unbind.
        target.addX = null;
        target.addH = null;
        target.addThdn = null;
        target.addXpro = null;
        target.addHpro = null;

        // Removing each listener breaks the path from the view back to the activity through the
        // anonymous listener.
        viewAddX.setOnClickListener(null);
        viewAddX = null;
        viewAddH.setOnClickListener(null);
        viewAddH = null;
        viewAddThdn.setOnClickListener(null);
        viewAddThdn = null;
        viewAddXpro.setOnClickListener(null);
        viewAddXpro = null;
        viewAddHpro.setOnClickListener(null);
        viewAddHpro = null;
        viewAddXK240.setOnClickListener(null);
        viewAddXK240 = null;
    }
}
