/*
 * Looks up the four views of AirFreshPowerActivity into its fields and clears them on unbind.
 * AirFreshPowerActivity calls ButterKnife.bind itself in initPopupWindow, after setting its
 * layout, because these lookups need the views to exist.
 */
package com.telsanex.v5.device.airfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.PowerView;

public class AirFreshPowerActivity_ViewBinding implements Unbinder {
  private AirFreshPowerActivity target;

  @UiThread
  public AirFreshPowerActivity_ViewBinding(AirFreshPowerActivity target) {
    // The decor view is the search root, so every id below must be inside the window's current
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirFreshPowerActivity_ViewBinding(AirFreshPowerActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. The quoted field name
    // appears in that error.
    target.tvWaterValve = Utils.findRequiredViewAsType(source, R.id.tv_water_valve, "field 'tvWaterValve'", HelveticaTextView.class);
    target.powerView = Utils.findRequiredViewAsType(source, R.id.power_view, "field 'powerView'", PowerView.class);
    target.powerTv = Utils.findRequiredViewAsType(source, R.id.power_tv, "field 'powerTv'", HelveticaTextView.class);
    target.powerRootLayout = Utils.findRequiredViewAsType(source, R.id.power_root_layout, "field 'powerRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirFreshPowerActivity target = this.target;
    // A second unbind throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that touches these fields, such as setBackground, must not run, or it
    // would dereference null.
    target.tvWaterValve = null;
    target.powerView = null;
    target.powerTv = null;
    target.powerRootLayout = null;
  }
}
