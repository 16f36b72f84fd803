/*
 * Looks up the four views of SelectRoomView by id in the inflated popup layout and stores them in
 * its fields. unbind clears those fields and may run only once.
 */
package com.telsanex.v5.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.flowlayout.TagFlowLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.RoundLinearLayout;

public class SelectRoomView_ViewBinding implements Unbinder {
    private SelectRoomView target;

    @UiThread
    public SelectRoomView_ViewBinding(SelectRoomView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        target.rvFloorList = Utils.findRequiredViewAsType(source, R.id.rv_floor_list, "field 'rvFloorList'", RecyclerView.class);
        target.flRoom = Utils.findRequiredViewAsType(source, R.id.fl_room, "field 'flRoom'", TagFlowLayout.class);
        target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
        target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", RoundLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectRoomView target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFloorList = null;
        target.flRoom = null;
        target.clParent = null;
        target.llList = null;
    }
}
