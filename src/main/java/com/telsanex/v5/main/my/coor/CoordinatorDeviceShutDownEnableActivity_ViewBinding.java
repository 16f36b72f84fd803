/*
 * Wires the coordinator shutdown-enable screen's views into its activity. It looks up the checked
 * text view and the recycler view and assigns them to the activity's fields. Debounced clicks on
 * the all-device row call allDeviceEnable. unbind clears the fields and the click listener.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorDeviceShutDownEnableActivity_ViewBinding implements Unbinder {
    private CoordinatorDeviceShutDownEnableActivity target;

    private View clAllDeviceView;

    @UiThread
    public CoordinatorDeviceShutDownEnableActivity_ViewBinding(CoordinatorDeviceShutDownEnableActivity target) {
        // With no root view given, the window's decor view is used, so lookups cover the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoordinatorDeviceShutDownEnableActivity_ViewBinding(final CoordinatorDeviceShutDownEnableActivity target, View source) {
        this.target = target;

        target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", CheckedTextView.class);
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rvDeviceList'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.cl_all_device, "method 'allDeviceEnable'");
        clAllDeviceView = view;
        // The debouncing listener drops clicks that come too quickly after the previous one, so
        // allDeviceEnable is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.allDeviceEnable();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CoordinatorDeviceShutDownEnableActivity target = this.target;
        // A second call to unbind throws because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDevice = null;
        target.rvDeviceList = null;

        clAllDeviceView.setOnClickListener(null);
        clAllDeviceView = null;
    }
}
