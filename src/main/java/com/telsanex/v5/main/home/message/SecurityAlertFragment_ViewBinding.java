/*
 * Connects SecurityAlertFragment's three view fields to views found by ID in a given root view,
 * and clears them again. The constructor looks up each required view as its expected type; unbind
 * nulls both the stored target and its fields.
 */
package com.telsanex.v5.main.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SecurityAlertFragment_ViewBinding implements Unbinder {
    private SecurityAlertFragment target;

    @UiThread
    public SecurityAlertFragment_ViewBinding(SecurityAlertFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.log_refresh_waring_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_log_waring_list, "field 'logRecyclerView'", RecyclerView.class);
        target.noLog = Utils.findRequiredViewAsType(source, R.id.no_log_waring, "field 'noLog'", HelveticaTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityAlertFragment target = this.target;
        // Because target is cleared just below, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.logRecyclerView = null;
        target.noLog = null;
    }
}
