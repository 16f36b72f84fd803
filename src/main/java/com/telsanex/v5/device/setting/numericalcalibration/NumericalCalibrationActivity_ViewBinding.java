/*
 * Fills NumericalCalibrationActivity's four bound view fields from a source view, ButterKnife
 * style, and clears them again in unbind.
 */
package com.telsanex.v5.device.setting.numericalcalibration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.rulescroll.PopProgressView;
import com.telsanex.v5.R;

public class NumericalCalibrationActivity_ViewBinding implements Unbinder {
    private NumericalCalibrationActivity target;

    @UiThread
    public NumericalCalibrationActivity_ViewBinding(NumericalCalibrationActivity target) {
        // Uses the window's decor view as the source. The activity itself binds against its
        // inflated item view instead.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NumericalCalibrationActivity_ViewBinding(NumericalCalibrationActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source or the view has another type. So
        // the source must contain the calibration item layout.
        target.iconImage = Utils.findRequiredViewAsType(source, R.id.calibration_image, "field 'iconImage'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.calibration_name, "field 'tvName'", HelveticaTextView.class);
        target.numberValues = Utils.findRequiredViewAsType(source, R.id.number_calibration, "field 'numberValues'", HelveticaTextView.class);
        target.popProgressRule = Utils.findRequiredViewAsType(source, R.id.pop_progress_rule, "field 'popProgressRule'", PopProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumericalCalibrationActivity target = this.target;
        // Unbinding twice throws. Clearing target first, then the fields, leaves the activity with
        // no references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconImage = null;
        target.tvName = null;
        target.numberValues = null;
        target.popProgressRule = null;
    }
}
