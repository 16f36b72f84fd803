/*
 * Connects CoordinatorAddStep1Activity to its views. The constructor finds the power image, the
 * confirmation check and the Next text, and stores them in the activity's fields. It also routes
 * clicks on the check, Next and the back button to onViewClicked. unbind clears those fields and
 * listeners and detaches the activity, so it can run once per binding.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorAddStep1Activity_ViewBinding implements Unbinder {
    private CoordinatorAddStep1Activity target;

    private View ctvNextCheckView;
    private View tvNextView;
    private View hbAlarmBtnBackView;

    @UiThread
    public CoordinatorAddStep1Activity_ViewBinding(CoordinatorAddStep1Activity target) {
        // Binding against the window's decor view means the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoordinatorAddStep1Activity_ViewBinding(final CoordinatorAddStep1Activity target, View source) {
        this.target = target;

        View view;
        target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
        // This view feeds both a field and a click handler, so it is looked up once and cast
        // afterwards.
        view = Utils.findRequiredView(source, R.id.ctv_next_check, "field 'ctvNextCheck' and method 'onViewClicked'");
        target.ctvNextCheck = Utils.castView(view, R.id.ctv_next_check, "field 'ctvNextCheck'", CheckedTextView.class);
        ctvNextCheckView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has processed the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button only needs a click handler, so it gets no field.
        view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
        hbAlarmBtnBackView = view;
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
        CoordinatorAddStep1Activity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPower = null;
        target.ctvNextCheck = null;
        target.tvNext = null;

        ctvNextCheckView.setOnClickListener(null);
        ctvNextCheckView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        hbAlarmBtnBackView.setOnClickListener(null);
        hbAlarmBtnBackView = null;
    }
}
