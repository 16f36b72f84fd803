/*
 * Connects YSEquipmentControlActivity to its layout. The constructor finds each required view by
 * id under a root view, casts it to the field's type and stores it in the activity. It then routes
 * clicks on the back button and the screen flip item to onViewClicked through debouncing
 * listeners. unbind clears the seven view fields and detaches both listeners; a second call throws
 * because target is already null.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class YSEquipmentControlActivity_ViewBinding implements Unbinder {
    private YSEquipmentControlActivity target;

    /**
     * Holds the back button only so unbind can detach its click listener.
     */
    private View view2131296861;
    /**
     * Holds the screen flip item for the same reason.
     */
    private View view2131297068;

    @UiThread
    public YSEquipmentControlActivity_ViewBinding(YSEquipmentControlActivity target) {
        // Uses the window's decor view as the search root, so setContentView must run before
        // binding, as onCreate does before init.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YSEquipmentControlActivity_ViewBinding(final YSEquipmentControlActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field when the id is absent or its view is of
        // another type, so binding stops at any view missing from the layout.
        target.tvYSControlTitle = Utils.findRequiredViewAsType(source, R.id.tv_ys_control_title, "field 'tvYSControlTitle'", TextView.class);
        target.clYSMoveTrack = Utils.findRequiredViewAsType(source, R.id.cl_ys_move_track, "field 'clYSMoveTrack'", ConstraintLayout.class);
        target.swYSMove = Utils.findRequiredViewAsType(source, R.id.sw_ys_move, "field 'swYSMove'", Switch.class);
        target.clYSVideoEncryp = Utils.findRequiredViewAsType(source, R.id.cl_ys_video_encryp, "field 'clYSVideoEncryp'", ConstraintLayout.class);
        target.swVideoEncryp = Utils.findRequiredViewAsType(source, R.id.sw_video_encryp, "field 'swVideoEncryp'", Switch.class);
        target.clYSMoreSetting = Utils.findRequiredViewAsType(source, R.id.cl_ys_more_setting, "field 'clYSMoreSetting'", ConstraintLayout.class);
        target.swOfflineRemind = Utils.findRequiredViewAsType(source, R.id.sw_offline_remind, "field 'swOfflineRemind'", Switch.class);
        view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
        view2131296861 = view;
        // The debouncing listener ignores clicks that arrive before its re-enable, posted to the
        // main thread, has run, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ita_screen_flip, "method 'onViewClicked'");
        view2131297068 = view;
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
        YSEquipmentControlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvYSControlTitle = null;
        target.clYSMoveTrack = null;
        target.swYSMove = null;
        target.clYSVideoEncryp = null;
        target.swVideoEncryp = null;
        target.clYSMoreSetting = null;
        target.swOfflineRemind = null;

        view2131296861.setOnClickListener(null);
        view2131296861 = null;
        view2131297068.setOnClickListener(null);
        view2131297068 = null;
    }
}
