/*
 * Butter Knife Unbinder for the unbind page. The constructors look up the text view and the
 * countdown view by ID, in the window's decor view or in a given root, and assign them to the
 * activity's fields; the lookup fails if either view is missing or of another type. unbind() nulls
 * both fields and drops the target.
 */
package com.telsanex.v5.device.setting.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;

public class SwitchOptionDeleteBindPairActivity_ViewBinding implements Unbinder {
    private SwitchOptionDeleteBindPairActivity target;

    @UiThread
    public SwitchOptionDeleteBindPairActivity_ViewBinding(SwitchOptionDeleteBindPairActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchOptionDeleteBindPairActivity_ViewBinding(SwitchOptionDeleteBindPairActivity target, View source) {
        this.target = target;

        target.htvBind = Utils.findRequiredViewAsType(source, R.id.htv_bind, "field 'htvBind'", HelveticaTextView.class);
        target.circleCountDownTimeView = Utils.findRequiredViewAsType(source, R.id.delete_pair_countDownTime, "field 'circleCountDownTimeView'", CircleCountDownTimeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchOptionDeleteBindPairActivity target = this.target;
        // The null target marks the bindings as already cleared, so a second unbind() throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.htvBind = null;
        target.circleCountDownTimeView = null;
    }
}
