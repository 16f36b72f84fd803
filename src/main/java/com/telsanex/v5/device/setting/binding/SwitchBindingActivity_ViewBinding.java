/*
 * Binds SwitchBindingActivity's nine view fields from its layout and wires three click listeners.
 * Both controller-label views call changeBindObject, and the add view calls showDeviceOption. The
 * views that carry listeners are kept in fields so that unbind can detach them after nulling the
 * activity's fields. Construction belongs on the UI thread, and unbind may run only once.
 */
package com.telsanex.v5.device.setting.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SwitchBindingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind.
     */
    private SwitchBindingActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can detach them; named after their
     * numeric ids.
     */
    private View view2131296869;
    private View view2131296956;
    private View view2131298273;

    @UiThread
    public SwitchBindingActivity_ViewBinding(SwitchBindingActivity target) {
        // The window's decor view serves as the root in which each id is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchBindingActivity_ViewBinding(final SwitchBindingActivity target, View source) {
        this.target = target;

        target.titleName = Utils.findRequiredViewAsType(source, R.id.helveticaTextView, "field 'titleName'", HelveticaTextView.class);
        View view;
        // The view is found once, then cast for the field and given a listener; the message names
        // both uses for the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.helveticaTextView3, "field 'bindingObjectTv' and method 'changeBindObject'");
        target.bindingObjectTv = Utils.castView(view, R.id.helveticaTextView3, "field 'bindingObjectTv'", HelveticaTextView.class);
        view2131296869 = view;
        // A DebouncingOnClickListener ignores a click that arrives while an earlier debounced
        // click is still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeBindObject();
            }
        });
        target.bindingObject = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'bindingObject'", ImageView.class);
        target.bindingDeviceIcon = Utils.findRequiredViewAsType(source, R.id.binding_imageView3, "field 'bindingDeviceIcon'", ImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.binding_device_name, "field 'textName'", HelveticaTextView.class);
        view = Utils.findRequiredView(source, R.id.imageView4, "field 'btnSwitchBindObject' and method 'changeBindObject'");
        target.btnSwitchBindObject = Utils.castView(view, R.id.imageView4, "field 'btnSwitchBindObject'", ImageView.class);
        view2131296956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeBindObject();
            }
        });
        target.deviceBindingRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_device_binding, "field 'deviceBindingRecyclerView'", RecyclerView.class);
        // addLineTop is a plain View, so no cast is needed.
        target.addLineTop = Utils.findRequiredView(source, R.id.add_line_top, "field 'addLineTop'");
        view = Utils.findRequiredView(source, R.id.tv_onoff_add_device, "field 'addBinding' and method 'showDeviceOption'");
        target.addBinding = Utils.castView(view, R.id.tv_onoff_add_device, "field 'addBinding'", TextView.class);
        view2131298273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDeviceOption();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchBindingActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleName = null;
        target.bindingObjectTv = null;
        target.bindingObject = null;
        target.bindingDeviceIcon = null;
        target.textName = null;
        target.btnSwitchBindObject = null;
        target.deviceBindingRecyclerView = null;
        target.addLineTop = null;
        target.addBinding = null;

        // Listeners are removed so these views no longer reference the activity.
        view2131296869.setOnClickListener(null);
        view2131296869 = null;
        view2131296956.setOnClickListener(null);
        view2131296956 = null;
        view2131298273.setOnClickListener(null);
        view2131298273 = null;
    }
}
