/*
 * Finds the rv_icon RecyclerView in the activity's window and assigns it to rvIcon; unbind clears
 * that field. Each instance unbinds only once: a second call throws.
 */
package com.telsanex.v5.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class BaseIconSettingActivity_ViewBinding implements Unbinder {
    private BaseIconSettingActivity target;

    @UiThread
    public BaseIconSettingActivity_ViewBinding(BaseIconSettingActivity target) {
        // Searches from the window's decor view, so any view in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseIconSettingActivity_ViewBinding(BaseIconSettingActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RecyclerView.
        target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseIconSettingActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvIcon = null;
    }
}
