/*
 * Connects FunctionAdjustActivity's rvFunAdjust field to the RecyclerView in its layout, and
 * clears that field again on unbind.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class FunctionAdjustActivity_ViewBinding implements Unbinder {
    private FunctionAdjustActivity target;

    @UiThread
    public FunctionAdjustActivity_ViewBinding(FunctionAdjustActivity target) {
        // Uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FunctionAdjustActivity_ViewBinding(FunctionAdjustActivity target, View source) {
        this.target = target;

        // Fails at bind time if the view is missing or is not a RecyclerView.
        target.rvFunAdjust = Utils.findRequiredViewAsType(source, R.id.rv_fun_adjust, "field 'rvFunAdjust'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FunctionAdjustActivity _target = this.target;
        // A second unbind throws instead of doing nothing.
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            _target.rvFunAdjust = null;
        }
    }
}
