/*
 * Connects PhoneReminderActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each view by ID, assigns the eight fields, and routes taps on five views
 * through DebouncingOnClickListener into onViewClicked. It keeps those five views so unbind can
 * detach their listeners and clear every field.
 */
package com.telsanex.v5.main.my.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemSwitch;

public class PhoneReminderActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It becomes null after unbind, which is how a second unbind is detected.
     */
    private PhoneReminderActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can remove them.
     */
    private View btnTryView;
    private View itaPurchaseRecordsView;
    private View itaUsageRecordsView;
    private View btnActivateView;
    private View btnRenewView;

    @UiThread
    public PhoneReminderActivity_ViewBinding(final PhoneReminderActivity activity) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PhoneReminderActivity_ViewBinding(final PhoneReminderActivity activity, View view) {
        this.target = activity;

        activity.llCallReminder = Utils.findRequiredViewAsType(view, R.id.ll_call_reminder, "field 'llCallReminder'", LinearLayout.class);
        // findRequiredView throws when the ID is absent. The message names the field and method,
        // so a layout mismatch is reported at bind time.
        View view1 = Utils.findRequiredView(view, R.id.btn_try, "field 'btnTry' and method 'onViewClicked'");
        activity.btnTry = Utils.castView(view1, R.id.btn_try, "field 'btnTry'", HelveticaButton.class);
        this.btnTryView = view1;
        // DebouncingOnClickListener ignores taps that arrive before the previous tap has been
        // handled on the main thread. It then passes the view to onViewClicked, which picks the
        // action by ID.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });

        activity.llCallReminderOpened = Utils.findRequiredViewAsType(view, R.id.ll_call_reminder_opened, "field 'llCallReminderOpened'", LinearLayout.class);
        activity.isCallReminder = Utils.findRequiredViewAsType(view, R.id.is_call_reminder, "field 'isCallReminder'", ItemSwitch.class);
        activity.tvRemainingTimes = Utils.findRequiredViewAsType(view, R.id.tv_remaining_times, "field 'tvRemainingTimes'", HelveticaTextView.class);
        activity.tvValidUntil = Utils.findRequiredViewAsType(view, R.id.tv_valid_until, "field 'tvValidUntil'", HelveticaTextView.class);
        View view2 = Utils.findRequiredView(view, R.id.ita_purchase_records, "field 'itaPurchaseRecords' and method 'onViewClicked'");
        activity.itaPurchaseRecords = Utils.castView(view2, R.id.ita_purchase_records, "field 'itaPurchaseRecords'", ItemIconArrow.class);
        this.itaPurchaseRecordsView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.ita_usage_records, "field 'itaUsageRecords' and method 'onViewClicked'");
        activity.itaUsageRecords = Utils.castView(view3, R.id.ita_usage_records, "field 'itaUsageRecords'", ItemIconArrow.class);
        this.itaUsageRecordsView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });

        // btn_activate and btn_renew have no fields in the activity. Only their views are kept,
        // for listener removal.
        this.btnActivateView = Utils.findRequiredView(view, R.id.btn_activate, "method 'onViewClicked'");
        this.btnActivateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });

        this.btnRenewView = Utils.findRequiredView(view, R.id.btn_renew, "method 'onViewClicked'");
        this.btnRenewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    /**
     * May be called only once; a second call throws. It nulls the activity's view fields and
     * detaches every click listener, so the views no longer hold the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        PhoneReminderActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.llCallReminder = null;
        activity.btnTry = null;
        activity.llCallReminderOpened = null;
        activity.isCallReminder = null;
        activity.tvRemainingTimes = null;
        activity.tvValidUntil = null;
        activity.itaPurchaseRecords = null;
        activity.itaUsageRecords = null;

        // Each listener is cleared before its view reference is dropped.
        this.btnTryView.setOnClickListener(null);
        this.btnTryView = null;
        this.itaPurchaseRecordsView.setOnClickListener(null);
        this.itaPurchaseRecordsView = null;
        this.itaUsageRecordsView.setOnClickListener(null);
        this.itaUsageRecordsView = null;
        this.btnActivateView.setOnClickListener(null);
        this.btnActivateView = null;
        this.btnRenewView.setOnClickListener(null);
        this.btnRenewView = null;
    }
}
