/*
 * Connects FormatSDCardActivity to its layout. The constructor looks up each view by id under a
 * root view and stores it in the activity's fields. It routes clicks on the format switch and the
 * back button to onViewClicked through debouncing listeners. unbind clears the fields and both
 * listeners, and may run only once.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class FormatSDCardActivity_ViewBinding implements Unbinder {
    private FormatSDCardActivity target;

    private View view2131296861;
    private View view2131296306;

    @UiThread
    public FormatSDCardActivity_ViewBinding(FormatSDCardActivity target) {
        // Searches from the window's decor view, so the layout must be set with setContentView
        // before binding, as onCreate does before init.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormatSDCardActivity_ViewBinding(final FormatSDCardActivity target, View source) {
        this.target = target;

        View view;
        target.tvSDCardName = Utils.findRequiredViewAsType(source, R.id.tv_sd_card_name, "field 'tvSDCardName'", TextView.class);
        target.tvSDCardInitProgress = Utils.findRequiredViewAsType(source, R.id.tv_sd_card_init_progress, "field 'tvSDCardInitProgress'", TextView.class);
        target.sbSDInitProgress = Utils.findRequiredViewAsType(source, R.id.sb_sd_init_progress, "field 'sbSDInitProgress'", SeekBar.class);
        // The format switch is both a field and a click source; the view is kept so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.action_format_switch, "field 'actionFormatSwitch' and method 'onViewClicked'");
        target.actionFormatSwitch = Utils.castView(view, R.id.action_format_switch, "field 'actionFormatSwitch'", TextView.class);
        view2131296306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
        view2131296861 = view;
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
        FormatSDCardActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSDCardName = null;
        target.tvSDCardInitProgress = null;
        target.sbSDInitProgress = null;
        target.actionFormatSwitch = null;

        view2131296306.setOnClickListener(null);
        view2131296306 = null;
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
    }
}
