/*
 * Attaches SettingControlAreaActivity's room list view to the layout view with the matching id,
 * and detaches it again.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SettingControlAreaActivity_ViewBinding implements Unbinder {

    private SettingControlAreaActivity target;

    @UiThread
    public SettingControlAreaActivity_ViewBinding(SettingControlAreaActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public SettingControlAreaActivity_ViewBinding(SettingControlAreaActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field if the layout lacks this id or the view is not a
        // RecyclerView.
        target.rvControlAreaList = Utils.findRequiredViewAsType(source, R.id.rv_control_area_list, "field 'rvControlAreaList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingControlAreaActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvControlAreaList = null;
    }
}
