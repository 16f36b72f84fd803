/*
 * Wires the three views of a device row's holder by id, and clears them again on unbind.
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

public class SystemPwdSelectDeviceAdapter$DeviceSelectedViewHolder_ViewBinding implements Unbinder {
    private SystemPwdSelectDeviceAdapter.DeviceSelectedViewHolder target;

    @UiThread
    public SystemPwdSelectDeviceAdapter$DeviceSelectedViewHolder_ViewBinding(SystemPwdSelectDeviceAdapter.DeviceSelectedViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
        // from the row layout or the view is not of the given class.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.sw_enable, "field 'swEnable'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemPwdSelectDeviceAdapter.DeviceSelectedViewHolder target = this.target;
        // unbind may run only once per binding; a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views.
        target.ivIcon = null;
        target.tvName = null;
        target.swEnable = null;
    }
}
