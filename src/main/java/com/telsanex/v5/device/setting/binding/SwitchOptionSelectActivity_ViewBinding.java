/*
 * Connects SwitchOptionSelectActivity's annotated fields and click handlers to its layout, using
 * Butter Knife's Unbinder contract. The constructor looks up each view by id and stores it in the
 * activity's field. It also attaches debounced listeners that call onNext and onSelectOption.
 * unbind reverses this by clearing the fields and listeners, so the views are not kept alive after
 * the activity is gone.
 */
package com.telsanex.v5.device.setting.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SwitchOptionSelectActivity_ViewBinding implements Unbinder {
    private SwitchOptionSelectActivity target;

    private View view2131296669;
    private View view2131296405;

    @UiThread
    public SwitchOptionSelectActivity_ViewBinding(SwitchOptionSelectActivity target) {
        // Searches the activity's whole window, from its decor view, for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchOptionSelectActivity_ViewBinding(final SwitchOptionSelectActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field if the id is missing from the
        // layout or has another view type.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.helveticaTextView, "field 'titleName'", HelveticaTextView.class);
        target.iconImag = Utils.findRequiredViewAsType(source, R.id.device_option_image, "field 'iconImag'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.device_option_name, "field 'nameTv'", HelveticaTextView.class);
        target.floor = Utils.findRequiredViewAsType(source, R.id.device_option_floor, "field 'floor'", HelveticaTextView.class);
        target.selectedTv = Utils.findRequiredViewAsType(source, R.id.device_option_tv, "field 'selectedTv'", HelveticaTextView.class);
        // One view serves both as the next field and as the onNext click target.
        view = Utils.findRequiredView(source, R.id.device_option_next, "field 'next' and method 'onNext'");
        target.next = Utils.castView(view, R.id.device_option_next, "field 'next'", HelveticaButton.class);
        // Kept so that unbind can detach the listener later.
        view2131296669 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
        // The option row is not stored on the activity. It only needs a click handler.
        view = Utils.findRequiredView(source, R.id.binding_select_option, "method 'onSelectOption'");
        view2131296405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectOption();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchOptionSelectActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleName = null;
        target.iconImag = null;
        target.nameTv = null;
        target.floor = null;
        target.selectedTv = null;
        target.next = null;

        view2131296669.setOnClickListener(null);
        view2131296669 = null;
        view2131296405.setOnClickListener(null);
        view2131296405 = null;
    }
}
