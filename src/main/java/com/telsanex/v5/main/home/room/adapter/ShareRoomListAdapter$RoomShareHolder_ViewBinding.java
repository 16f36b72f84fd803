/*
 * Looks up the five views of a room share row by id when the holder is built, and nulls them all
 * on unbind.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ShareRoomListAdapter$RoomShareHolder_ViewBinding implements Unbinder {
    private ShareRoomListAdapter.RoomShareHolder target;

    @UiThread
    public ShareRoomListAdapter$RoomShareHolder_ViewBinding(ShareRoomListAdapter.RoomShareHolder target, View source) {
        this.target = target;

        target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
        // vLine is looked up without a type check because the holder field is a plain View.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.tvShareName = Utils.findRequiredViewAsType(source, R.id.tv_share_name, "field 'tvShareName'", TextView.class);
        target.tvShareTime = Utils.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
        target.flLine = Utils.findRequiredViewAsType(source, R.id.fl_line, "field 'flLine'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareRoomListAdapter.RoomShareHolder target = this.target;
        // Unbind works only once; target is cleared before the fields, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clTime = null;
        target.vLine = null;
        target.tvShareName = null;
        target.tvShareTime = null;
        target.flLine = null;
    }
}
