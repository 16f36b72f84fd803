/*
 * Binds the power view, its label and the root layout of a PowerSupplyActivity, and clears them
 * again. The one-argument constructor searches from the activity window's decor view, and each id
 * must be found with the right type or the lookup throws. After unbind the activity's three fields
 * are null, so refreshDevice's powerView check treats them as unbound, and a second unbind throws
 * IllegalStateException.
 */
package com.telsanex.v5.device.powersupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.PowerView;

public class PowerSupplyActivity_ViewBinding implements Unbinder {
  private PowerSupplyActivity target;

  @UiThread
  public PowerSupplyActivity_ViewBinding(PowerSupplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerSupplyActivity_ViewBinding(PowerSupplyActivity target, View source) {
    this.target = target;

    target.powerView = Utils.findRequiredViewAsType(source, R.id.power_view, "field 'powerView'", PowerView.class);
    target.powerTv = Utils.findRequiredViewAsType(source, R.id.power_tv, "field 'powerTv'", HelveticaTextView.class);
    target.powerRootLayout = Utils.findRequiredViewAsType(source, R.id.power_root_layout, "field 'powerRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerSupplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.powerView = null;
    target.powerTv = null;
    target.powerRootLayout = null;
  }
}
