/*
 * ButterKnife binding for SelectGalleryTypeView. The constructor looks up the three views by id in
 * the inflated popup view and assigns them to the target's fields, and findRequiredViewAsType
 * throws if a view is missing or has another type. unbind nulls those fields and drops the target.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.flowlayout.TagFlowLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.RoundLinearLayout;

public class SelectGalleryTypeView_ViewBinding implements Unbinder {
    private SelectGalleryTypeView target;

    @UiThread
    public SelectGalleryTypeView_ViewBinding(SelectGalleryTypeView target, View source) {
        this.target = target;

        target.flRoom = Utils.findRequiredViewAsType(source, R.id.fl_room, "field 'flRoom'", TagFlowLayout.class);
        target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
        target.rllFlow = Utils.findRequiredViewAsType(source, R.id.rll_flow, "field 'rllFlow'", RoundLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectGalleryTypeView target = this.target;
        // target is cleared before the fields, so a second unbind fails here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flRoom = null;
        target.clParent = null;
        target.rllFlow = null;
    }
}
