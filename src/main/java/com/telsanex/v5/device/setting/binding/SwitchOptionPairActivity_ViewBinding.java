/*
 * Butter Knife Unbinder for the pairing page. The constructors find the bind layout, the MB info
 * text and the countdown view by ID, in the decor view or in a given root, and assign them to the
 * activity's fields; the lookup fails if any view is missing or of another type. unbind() clears
 * the three fields and the target.
 */
package com.telsanex.v5.device.setting.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;

public class SwitchOptionPairActivity_ViewBinding implements Unbinder {
    private SwitchOptionPairActivity target;

    @UiThread
    public SwitchOptionPairActivity_ViewBinding(SwitchOptionPairActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchOptionPairActivity_ViewBinding(SwitchOptionPairActivity target, View source) {
        this.target = target;

        target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
        target.htvMBInfo = Utils.findRequiredViewAsType(source, R.id.htv_mb_info, "field 'htvMBInfo'", HelveticaTextView.class);
        target.circleCountDownTimeView = Utils.findRequiredViewAsType(source, R.id.pair_countDownTime, "field 'circleCountDownTimeView'", CircleCountDownTimeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchOptionPairActivity target = this.target;
        // The null target marks the bindings as already cleared, so calling unbind() a second time
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBind = null;
        target.htvMBInfo = null;
        target.circleCountDownTimeView = null;
    }
}
