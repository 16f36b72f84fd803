/*
 * Connects MultiSelectRoomView's annotated fields to the views found in source by id and type, and
 * sends clicks on both filter buttons to onViewClicked. The lookups fail when a view is missing or
 * has the wrong type. unbind clears the fields and listeners, and it may run only once.
 */
package com.telsanex.v5.widget.itemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.uimodule.flowlayout.TagFlowLayout;
import com.telsanex.v5.R;

public class MultiSelectRoomView_ViewBinding implements Unbinder {
    private MultiSelectRoomView target;

    private View view2131298187;
    private View view2131298186;

    @UiThread
    public MultiSelectRoomView_ViewBinding(MultiSelectRoomView target) {
        // With a single argument the views are looked up inside the target view itself.
        this(target, target);
    }

    @UiThread
    public MultiSelectRoomView_ViewBinding(final MultiSelectRoomView target, View source) {
        this.target = target;

        View view;
        target.rvFloorList = Utils.findRequiredViewAsType(source, R.id.rv_floor_list, "field 'rvFloorList'", RecyclerView.class);
        target.tflRoom = Utils.findRequiredViewAsType(source, R.id.tfl_room, "field 'tflRoom'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_filter_reset, "field 'tvFilterReset' and method 'onViewClicked'");
        target.tvFilterReset = Utils.castView(view, R.id.tv_filter_reset, "field 'tvFilterReset'", TextView.class);
        // Keeps the button reference so that unbind can remove its listener later.
        view2131298186 = view;
        // The debouncing listener ignores clicks that come in quick succession, so one tap does
        // not save or reset twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_filter_save, "field 'tvFilterSave' and method 'onViewClicked'");
        target.tvFilterSave = Utils.castView(view, R.id.tv_filter_save, "field 'tvFilterSave'", TextView.class);
        view2131298187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.clFilterRoom = Utils.findRequiredViewAsType(source, R.id.cl_filter_room, "field 'clFilterRoom'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiSelectRoomView target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFloorList = null;
        target.tflRoom = null;
        target.tvFilterReset = null;
        target.tvFilterSave = null;
        target.clFilterRoom = null;

        // Removing the listeners stops the buttons from calling into the released target.
        view2131298186.setOnClickListener(null);
        view2131298186 = null;
        view2131298187.setOnClickListener(null);
        view2131298187 = null;
    }
}
