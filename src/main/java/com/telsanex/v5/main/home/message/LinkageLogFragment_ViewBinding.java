/*
 * Fills LinkageLogFragment's recyclerView and noMessage fields from the inflated layout by view
 * ID. findRequiredViewAsType fails if a view is missing or has another type. unbind nulls both
 * fields and the target.
 */
package com.telsanex.v5.main.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class LinkageLogFragment_ViewBinding implements Unbinder {
    private LinkageLogFragment target;

    @UiThread
    public LinkageLogFragment_ViewBinding(LinkageLogFragment target, View source) {
        this.target = target;
        target.noMessage = Utils.findRequiredViewAsType(source, R.id.no_linkage_message, "field 'noMessage'", HelveticaTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LinkageLogFragment target = this.target;
        // A second unbind finds target already null and throws, so bindings can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.noMessage = null;
        target.recyclerView = null;
    }
}
