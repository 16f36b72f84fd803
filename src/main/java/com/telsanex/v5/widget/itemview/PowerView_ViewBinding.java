/*
 * Assigns PowerView's three annotated fields from the views found in source by id and expected
 * type, and sets them back to null on unbind. Unlike the room filter binding, it registers no
 * click listeners, because PowerView sets its own.
 */
package com.telsanex.v5.widget.itemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class PowerView_ViewBinding implements Unbinder {
    private PowerView target;

    @UiThread
    public PowerView_ViewBinding(PowerView target) {
        // With a single argument the views are looked up inside the PowerView itself.
        this(target, target);
    }

    @UiThread
    public PowerView_ViewBinding(PowerView target, View source) {
        this.target = target;

        target.powerBgLayout = Utils.findRequiredViewAsType(source, R.id.power_bg_layout, "field 'powerBgLayout'", RelativeLayout.class);
        target.powerImage = Utils.findRequiredViewAsType(source, R.id.power_image, "field 'powerImage'", AppCompatImageButton.class);
        target.lineImage = Utils.findRequiredViewAsType(source, R.id.line_image, "field 'lineImage'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PowerView target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.powerBgLayout = null;
        target.powerImage = null;
        target.lineImage = null;
    }
}
