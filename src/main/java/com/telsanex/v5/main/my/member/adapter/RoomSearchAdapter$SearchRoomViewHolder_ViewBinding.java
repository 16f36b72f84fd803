/*
 * Connects a RoomSearchAdapter.SearchRoomViewHolder to its item layout. The constructor looks up
 * six views by id under source, casts each to its field's type and writes it into the holder.
 * unbind sets the same six fields to null and drops the holder reference.
 */
package com.telsanex.v5.main.my.member.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class RoomSearchAdapter$SearchRoomViewHolder_ViewBinding implements Unbinder {
    private RoomSearchAdapter.SearchRoomViewHolder target;

    @UiThread
    public RoomSearchAdapter$SearchRoomViewHolder_ViewBinding(RoomSearchAdapter.SearchRoomViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is absent or the view has another type; the
        // quoted field name is used in that error message.
        target.clRoom = Utils.findRequiredViewAsType(source, R.id.cl_room, "field 'clRoom'", ConstraintLayout.class);
        target.dividerTop = Utils.findRequiredViewAsType(source, R.id.divider_top, "field 'dividerTop'", FrameLayout.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
        target.cbRoom = Utils.findRequiredViewAsType(source, R.id.cb_room, "field 'cbRoom'", CheckBox.class);
        target.dividerPaddingBottom = Utils.findRequiredViewAsType(source, R.id.divider_padding_bottom, "field 'dividerPaddingBottom'", FrameLayout.class);
        target.dividerBottom = Utils.findRequiredViewAsType(source, R.id.divider_bottom, "field 'dividerBottom'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomSearchAdapter.SearchRoomViewHolder target = this.target;
        // After one unbind, target is null, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.clRoom = null;
        target.dividerTop = null;
        target.tvRoomName = null;
        target.cbRoom = null;
        target.dividerPaddingBottom = null;
        target.dividerBottom = null;

        this.target = null;
    }
}
