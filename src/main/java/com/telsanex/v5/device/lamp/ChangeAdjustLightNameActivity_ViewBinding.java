/*
 * Connects ChangeAdjustLightNameActivity's nameEt and ivClear fields to views found by id, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType looks up each id, casts the view to the field's type and fails when the
 * view is missing.
 */
package com.telsanex.v5.device.lamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.v5.R;

public class ChangeAdjustLightNameActivity_ViewBinding implements Unbinder {
    private ChangeAdjustLightNameActivity target;

    @UiThread
    public ChangeAdjustLightNameActivity_ViewBinding(ChangeAdjustLightNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeAdjustLightNameActivity_ViewBinding(ChangeAdjustLightNameActivity target, View source) {
        this.target = target;

        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", HelveticaEditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'ivClear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeAdjustLightNameActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEt = null;
        target.ivClear = null;
    }
}
