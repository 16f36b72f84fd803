/*
 * Binds CalendarSelectVideoActivity's calendar view and two NumberPickers from the given root and
 * routes the cancel and confirm clicks to its onViewClicked. It is created by
 * ButterKnife.bind(this) in the activity's init and released through unbind in onDestroy; each
 * required view must exist in the layout with the expected type or the lookup throws.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.date.DayPickerView;

public class CalendarSelectVideoActivity_ViewBinding implements Unbinder {
    private CalendarSelectVideoActivity target;

    /**
     * Held so unbind can take the click listeners off both buttons.
     */
    private View view2131298402;
    private View view2131298401;

    @UiThread
    public CalendarSelectVideoActivity_ViewBinding(CalendarSelectVideoActivity target) {
        // Uses the decor view so the whole window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalendarSelectVideoActivity_ViewBinding(final CalendarSelectVideoActivity target, View source) {
        this.target = target;

        View view;
        target.pickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'pickerView'", DayPickerView.class);
        target.npHour = Utils.findRequiredViewAsType(source, R.id.np_hour, "field 'npHour'", NumberPicker.class);
        target.npMin = Utils.findRequiredViewAsType(source, R.id.np_min, "field 'npMin'", NumberPicker.class);
        view = Utils.findRequiredView(source, R.id.tv_ys_storage_cancel, "method 'onViewClicked'");
        view2131298402 = view;
        // The debouncing listener ignores a click that arrives while another is still being
        // handled, so a fast double tap on cancel or confirm is delivered once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ys_storage_calendar_ok, "method 'onViewClicked'");
        view2131298401 = view;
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
        CalendarSelectVideoActivity target = this.target;
        // Unbinding twice throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released once the activity is destroyed.
        target.pickerView = null;
        target.npHour = null;
        target.npMin = null;

        view2131298402.setOnClickListener(null);
        view2131298402 = null;
        view2131298401.setOnClickListener(null);
        view2131298401 = null;
    }
}
