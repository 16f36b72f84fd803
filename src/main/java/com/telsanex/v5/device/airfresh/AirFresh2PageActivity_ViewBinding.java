/*
 * Fills the pager and layout fields of an AirFresh2PageActivity from its view tree, and nulls them
 * again on unbind. The one-argument constructor uses the window's decor view as the root, so it
 * has to run after the activity's layout is set. Both lookups are required and fail on a missing
 * id.
 */
package com.telsanex.v5.device.airfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalViewPager;

public class AirFresh2PageActivity_ViewBinding implements Unbinder {

    private AirFresh2PageActivity target;

    @UiThread
    public AirFresh2PageActivity_ViewBinding(AirFresh2PageActivity activity) {
        this(activity, activity.getWindow().getDecorView()
        );
    }

    @UiThread
    public AirFresh2PageActivity_ViewBinding(AirFresh2PageActivity target, View source
    ) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
        target.airConditionLayout = Utils.findRequiredViewAsType(source, R.id.air_condition_layout, "field 'airConditionLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AirFresh2PageActivity target = this.target;
        // Unbinding twice throws, so a duplicate cleanup is not silently ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.airConditionLayout = null;
    }
}
