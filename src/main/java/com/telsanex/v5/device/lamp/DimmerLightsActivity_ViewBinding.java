/*
 * Connects DimmerLightsActivity's two sliders and its percentage label to views found by id, and
 * clears the fields on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType looks up each id, casts the view to the field's type and fails when the
 * view is missing. All three views must exist in the layout, even though initView hides one of the
 * sliders.
 */
package com.telsanex.v5.device.lamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ColorTempVerticalSeekbar;
import com.telsanex.v5.widget.itemview.VerticalSeekBar;

public class DimmerLightsActivity_ViewBinding implements Unbinder {
    private DimmerLightsActivity target;

    @UiThread
    public DimmerLightsActivity_ViewBinding(DimmerLightsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DimmerLightsActivity_ViewBinding(DimmerLightsActivity target, View source) {
        this.target = target;

        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", VerticalSeekBar.class);
        target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'percentageTextView'", HelveticaTextView.class);
        target.seekBarColorTemp = Utils.findRequiredViewAsType(source, R.id.seek_bar_color_temp, "field 'seekBarColorTemp'", ColorTempVerticalSeekbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DimmerLightsActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar = null;
        target.percentageTextView = null;
        target.seekBarColorTemp = null;
    }
}
