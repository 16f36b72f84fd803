/*
 * Butter Knife binding that finds the three views marked with @BindView in the activity and writes
 * them into its fields, then clears them again on unbind. The one-argument constructor searches
 * the window's decor view, while the two-argument one accepts any root view. Each lookup is
 * required, so a layout without one of the ids fails when binding instead of leaving a field null.
 */
package com.telsanex.v5.device.setting.options;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class BaseSettingOptionsActivity_ViewBinding implements Unbinder {
    private BaseSettingOptionsActivity target;

    @UiThread
    public BaseSettingOptionsActivity_ViewBinding(BaseSettingOptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseSettingOptionsActivity_ViewBinding(BaseSettingOptionsActivity target, View source) {
        this.target = target;

        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'rvOptions'", RecyclerView.class);
        target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSettingOptionsActivity target = this.target;
        // A second unbind fails at once, because target is nulled after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTop = null;
        target.rvOptions = null;
        target.tvBottom = null;
    }
}
