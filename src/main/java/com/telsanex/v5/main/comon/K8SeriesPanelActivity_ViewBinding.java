/*
 * Butterknife binding that looks up the no-panel text view and the panel RecyclerView by ID and
 * assigns them to the activity's fields. The one-argument constructor searches the window's decor
 * view. unbind clears both fields and may run only once.
 */
package com.telsanex.v5.main.comon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class K8SeriesPanelActivity_ViewBinding implements Unbinder {
    private K8SeriesPanelActivity target;

    @UiThread
    public K8SeriesPanelActivity_ViewBinding(K8SeriesPanelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public K8SeriesPanelActivity_ViewBinding(K8SeriesPanelActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the layout lacks the ID or the view has another type,
        // so activity_k8_panel must contain both views.
        target.noPanel = Utils.findRequiredViewAsType(source, R.id.no_panel, "field 'noPanel'", HelveticaTextView.class);
        target.rvPanel = Utils.findRequiredViewAsType(source, R.id.rv_panel, "field 'rvPanel'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        K8SeriesPanelActivity target = this.target;
        // A second unbind call throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noPanel = null;
        target.rvPanel = null;
    }
}
