/*
 * Connects the sun-time editor's views to its fields and click handling through ButterKnife. The
 * constructor finds each required view under a root view and stores it on the activity. For the
 * two time rows and seven weekday boxes it also keeps its own reference and installs a debouncing
 * listener that forwards the click to the activity's onClick. unbind reverses this by clearing the
 * activity's fields, detaching the listeners and dropping its references, and it can succeed only
 * once.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LinkageEditSunTimeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind nulls it, which is how a second unbind call is detected.
     */
    private LinkageEditSunTimeActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View rlStartSunTimeView;
    private View rlEndSunTimeView;
    private View sundayView;
    private View mondayView;
    private View tuesdayView;
    private View wednesdayView;
    private View thursdayView;
    private View fridayView;
    private View saturdayView;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set
     * when this runs.
     */
    @UiThread
    public LinkageEditSunTimeActivity_ViewBinding(LinkageEditSunTimeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LinkageEditSunTimeActivity_ViewBinding(final LinkageEditSunTimeActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, and castView checks that the view has the expected class.
        view = Utils.findRequiredView(source, R.id.rl_start_sun_time, "field 'rlStartSunTime' and method 'onClick'");
        target.rlStartSunTime = Utils.castView(view, R.id.rl_start_sun_time, "field 'rlStartSunTime'", RelativeLayout.class);
        rlStartSunTimeView = view;
        // The debouncing listener filters rapid repeat clicks and passes the clicked view on, so
        // onClick chooses its branch from the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Plain text views get no listener, so no reference to them is kept here.
        target.tvStartSunTime = Utils.findRequiredViewAsType(source, R.id.tv_start_sun_time, "field 'tvStartSunTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end_sun_time, "field 'rlEndSunTime' and method 'onClick'");
        target.rlEndSunTime = Utils.castView(view, R.id.rl_end_sun_time, "field 'rlEndSunTime'", RelativeLayout.class);
        rlEndSunTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvEndSunTime = Utils.findRequiredViewAsType(source, R.id.tv_end_sun_time, "field 'tvEndSunTime'", TextView.class);
        target.tvSunSetWeek = Utils.findRequiredViewAsType(source, R.id.tv_sun_set_week, "field 'tvSunSetWeek'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cb_sunday, "field 'cbSunday' and method 'onClick'");
        target.cbSunday = Utils.castView(view, R.id.cb_sunday, "field 'cbSunday'", CheckBox.class);
        sundayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_monday, "field 'cbMonday' and method 'onClick'");
        target.cbMonday = Utils.castView(view, R.id.cb_monday, "field 'cbMonday'", CheckBox.class);
        mondayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_tuesday, "field 'cbTuesday' and method 'onClick'");
        target.cbTuesday = Utils.castView(view, R.id.cb_tuesday, "field 'cbTuesday'", CheckBox.class);
        tuesdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_wednesday, "field 'cbWednesday' and method 'onClick'");
        target.cbWednesday = Utils.castView(view, R.id.cb_wednesday, "field 'cbWednesday'", CheckBox.class);
        wednesdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_thursday, "field 'cbThursday' and method 'onClick'");
        target.cbThursday = Utils.castView(view, R.id.cb_thursday, "field 'cbThursday'", CheckBox.class);
        thursdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_friday, "field 'cbFriday' and method 'onClick'");
        target.cbFriday = Utils.castView(view, R.id.cb_friday, "field 'cbFriday'", CheckBox.class);
        fridayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_saturday, "field 'cbSaturday' and method 'onClick'");
        target.cbSaturday = Utils.castView(view, R.id.cb_saturday, "field 'cbSaturday'", CheckBox.class);
        saturdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LinkageEditSunTimeActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity's view fields are null, so its handlers must not run past this
        // point.
        target.rlStartSunTime = null;
        target.tvStartSunTime = null;
        target.rlEndSunTime = null;
        target.tvEndSunTime = null;
        target.tvSunSetWeek = null;
        target.cbSunday = null;
        target.cbMonday = null;
        target.cbTuesday = null;
        target.cbWednesday = null;
        target.cbThursday = null;
        target.cbFriday = null;
        target.cbSaturday = null;

        // Each listener captures the activity, so removing it stops these views from holding a
        // reference to it.
        rlStartSunTimeView.setOnClickListener(null);
        rlStartSunTimeView = null;
        rlEndSunTimeView.setOnClickListener(null);
        rlEndSunTimeView = null;
        sundayView.setOnClickListener(null);
        sundayView = null;
        mondayView.setOnClickListener(null);
        mondayView = null;
        tuesdayView.setOnClickListener(null);
        tuesdayView = null;
        wednesdayView.setOnClickListener(null);
        wednesdayView = null;
        thursdayView.setOnClickListener(null);
        thursdayView = null;
        fridayView.setOnClickListener(null);
        fridayView = null;
        saturdayView.setOnClickListener(null);
        saturdayView = null;
    }
}
