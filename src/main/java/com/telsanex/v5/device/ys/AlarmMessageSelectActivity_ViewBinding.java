/*
 * Connects AlarmMessageSelectActivity to its layout: the constructor looks up the two time
 * TextViews and four clickable views in the given root and forwards each click to the activity's
 * onViewClicked. ButterKnife.bind(this) in the activity's init creates it with the window's decor
 * view as root, and unbind, reached from onDestroy, detaches the listeners and clears the
 * references. A required view missing from the layout, or of the wrong type, makes the lookup
 * throw rather than leave a null field.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class AlarmMessageSelectActivity_ViewBinding implements Unbinder {
    private AlarmMessageSelectActivity target;

    /**
     * These view fields are kept only so unbind can remove the click listeners set on them.
     */
    private View view2131298106;
    private View view2131298107;
    private View view2131297964;
    private View view2131296705;

    @UiThread
    public AlarmMessageSelectActivity_ViewBinding(AlarmMessageSelectActivity target) {
        // Without an explicit root, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmMessageSelectActivity_ViewBinding(final AlarmMessageSelectActivity target, View source) {
        this.target = target;

        View view;
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_alarm_select_back, "method 'onViewClicked'");
        view2131298106 = view;
        // DebouncingOnClickListener drops a click that arrives while another click is still being
        // handled, so a fast double tap on OK or a time row is not delivered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_alarm_select_ok, "method 'onViewClicked'");
        view2131298107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_layout, "method 'onViewClicked'");
        view2131297964 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_layout, "method 'onViewClicked'");
        view2131296705 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmMessageSelectActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity and its views be released after destroy.
        target.tvStartTime = null;
        target.tvEndTime = null;

        view2131298106.setOnClickListener(null);
        view2131298106 = null;
        view2131298107.setOnClickListener(null);
        view2131298107 = null;
        view2131297964.setOnClickListener(null);
        view2131297964 = null;
        view2131296705.setOnClickListener(null);
        view2131296705 = null;
    }
}
