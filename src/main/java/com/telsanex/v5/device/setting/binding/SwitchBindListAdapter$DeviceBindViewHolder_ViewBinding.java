/*
 * Wires the six views of one switch-binding list row into a DeviceBindViewHolder and later
 * releases them. The constructor looks up each view by resource id inside the row view and stores
 * it in the holder's package-visible fields. unbind nulls those same fields. The constructor must
 * run before any holder field is read, and unbind may run only once.
 */
package com.telsanex.v5.device.setting.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class SwitchBindListAdapter$DeviceBindViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private SwitchBindListAdapter.DeviceBindViewHolder target;

    @UiThread
    public SwitchBindListAdapter$DeviceBindViewHolder_ViewBinding(SwitchBindListAdapter.DeviceBindViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row or the view has another
        // type, and the quoted field name goes into that error message.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
        target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
        target.tvDeviceOperationName = Utils.findRequiredViewAsType(source, R.id.tv_device_operation, "field 'tvDeviceOperationName'", TextView.class);
        target.tvDeviceControllerName = Utils.findRequiredViewAsType(source, R.id.tv_device_controller, "field 'tvDeviceControllerName'", TextView.class);
        target.tvDeviceSwitch = Utils.findRequiredViewAsType(source, R.id.tv_device_switch, "field 'tvDeviceSwitch'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.cl_device_bind_item, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchBindListAdapter.DeviceBindViewHolder target = this.target;
        // A repeated unbind finds target already null and throws rather than doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the released state is recorded first.
        this.target = null;

        target.swipeLayout = null;
        target.deleteImage = null;
        target.tvDeviceOperationName = null;
        target.tvDeviceControllerName = null;
        target.tvDeviceSwitch = null;
        target.linearLayout = null;
    }
}
