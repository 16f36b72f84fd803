/*
 * Binds the pattern settings screen's single RecyclerView to rvPatternSetting. It is looked up
 * from the given view or, in the one-argument form, from the activity window's decor view. unbind
 * clears that field once, and a second call throws IllegalStateException.
 */
package com.telsanex.v5.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class PatternSettingActivity_ViewBinding implements Unbinder {
    private PatternSettingActivity target;

    @UiThread
    public PatternSettingActivity_ViewBinding(PatternSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatternSettingActivity_ViewBinding(PatternSettingActivity target, View source) {
        this.target = target;

        target.rvPatternSetting = Utils.findRequiredViewAsType(source, R.id.rv_pattern_setting, "field 'rvPatternSetting'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatternSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind throw.
        this.target = null;

        target.rvPatternSetting = null;
    }
}
