/*
 * Butter Knife binder that finds the RecyclerView with id rv_bg in the given root view and stores
 * it in the fragment's rvBg field, then clears that field again on unbind.
 */
package com.telsanex.v5.main.home.room.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DefaultBackgroundFragment_ViewBinding implements Unbinder {
    private DefaultBackgroundFragment target;

    @UiThread
    public DefaultBackgroundFragment_ViewBinding(DefaultBackgroundFragment target, View source) {
        this.target = target;

        target.rvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'rvBg'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DefaultBackgroundFragment target = this.target;
        // A second unbind fails here, because the first call set target to null; callers must
        // unbind exactly once after binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBg = null;
    }
}
