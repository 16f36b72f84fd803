/*
 * Fills LinkageWaringFragment's refreshLayout, logRecyclerView and noLog fields from the inflated
 * layout by view ID. findRequiredViewAsType fails if a view is missing or has another type, and
 * the text in each call names the field in that error. unbind clears all three fields and the
 * target.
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

public class LinkageWaringFragment_ViewBinding implements Unbinder {
    private LinkageWaringFragment target;

    @UiThread
    public LinkageWaringFragment_ViewBinding(LinkageWaringFragment target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.log_refresh_waring_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_log_waring_list, "field 'logRecyclerView'", RecyclerView.class);
        target.noLog = Utils.findRequiredViewAsType(source, R.id.no_log_waring, "field 'noLog'", HelveticaTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LinkageWaringFragment target = this.target;
        // The target reference is nulled on the first unbind, so a second call throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshLayout = null;
        target.logRecyclerView = null;
        target.noLog = null;
    }
}
