/*
 * Wires the four views of a pattern row's holder by id, including the floor label, and clears them
 * again on unbind.
 */
package com.telsanex.v5.main.my.common.systempassword.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SystemPwdSelectPatternAdapter$DeviceSelectedViewHolder_ViewBinding implements Unbinder {
    private SystemPwdSelectPatternAdapter.DeviceSelectedViewHolder target;

    @UiThread
    public SystemPwdSelectPatternAdapter$DeviceSelectedViewHolder_ViewBinding(SystemPwdSelectPatternAdapter.DeviceSelectedViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is missing from
        // the inflated layout or the view has another class.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.sw_enable, "field 'swEnable'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemPwdSelectPatternAdapter.DeviceSelectedViewHolder target = this.target;
        // A second unbind on the same binding fails here rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the views held by the holder.
        target.ivIcon = null;
        target.tvFloor = null;
        target.tvName = null;
        target.swEnable = null;
    }
}
