/*
 * Binds the five model rows of the sensor list activity and routes their clicks to its
 * onViewClicked. Each row is looked up once, cast into its field and given a debouncing listener.
 * The raw view is also kept here so unbind can detach that listener later. Unbind may run only
 * once; afterwards the activity's fields and this class's view references are all null.
 */
package com.telsanex.v5.main.my.coor.add.rseries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSetting;

public class RSeriesListActivity_ViewBinding implements Unbinder {
    private RSeriesListActivity target;
    /**
     * These views are kept only so unbind can remove the click listeners, because it clears the
     * activity's fields first.
     */
    private View addR7View;
    private View addR8View;
    private View addR8PlusView;
    private View addR8ProView;
    private View addR8ProPlusView;

    @UiThread
    public RSeriesListActivity_ViewBinding(RSeriesListActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RSeriesListActivity_ViewBinding(final RSeriesListActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and cast are separate steps so the same view both fills the field and receives
        // the listener. The description string names the field and method in the error raised when
        // the id is missing.
        view = Utils.findRequiredView(source, R.id.add_r7, "field 'addR7' and method 'onViewClicked'");
        target.addR7 = Utils.castView(view, R.id.add_r7, "field 'addR7'", ItemSetting.class);
        addR7View = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables
        // itself, on top of the activity's own isFastClick check. The listener captures target, so
        // it holds the activity until it is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_r8, "field 'addR8' and method 'onViewClicked'");
        target.addR8 = Utils.castView(view, R.id.add_r8, "field 'addR8'", ItemSetting.class);
        addR8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_r8_plus, "field 'addR8Plus' and method 'onViewClicked'");
        target.addR8Plus = Utils.castView(view, R.id.add_r8_plus, "field 'addR8Plus'", ItemSetting.class);
        addR8PlusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_r8_pro, "field 'addR8Pro' and method 'onViewClicked'");
        target.addR8Pro = Utils.castView(view, R.id.add_r8_pro, "field 'addR8Pro'", ItemSetting.class);
        addR8ProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_r8_pro_plus, "field 'addR8ProPlus' and method 'onViewClicked'");
        target.addR8ProPlus = Utils.castView(view, R.id.add_r8_pro_plus, "field 'addR8ProPlus'", ItemSetting.class);
        addR8ProPlusView = view;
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
        RSeriesListActivity target = this.target;
        // A second call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared first; then each listener is removed and its saved view dropped.
        target.addR7 = null;
        target.addR8 = null;
        target.addR8Plus = null;
        target.addR8Pro = null;
        target.addR8ProPlus = null;

        // Removing the listener breaks the reference from the view back to the activity through
        // the captured target.
        addR7View.setOnClickListener(null);
        addR7View = null;
        addR8View.setOnClickListener(null);
        addR8View = null;
        addR8PlusView.setOnClickListener(null);
        addR8PlusView = null;
        addR8ProView.setOnClickListener(null);
        addR8ProView = null;
        addR8ProPlusView.setOnClickListener(null);
        addR8ProPlusView = null;
    }
}
