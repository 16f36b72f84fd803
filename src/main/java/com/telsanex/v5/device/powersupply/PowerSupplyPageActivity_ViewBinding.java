/*
 * Looks up the activity's pager and root layout by id and assigns them to its fields. When no
 * source view is given, it searches the window's decor view. unbind sets them to null and throws
 * if called twice.
 */
package com.telsanex.v5.device.powersupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalViewPager;

public class PowerSupplyPageActivity_ViewBinding implements Unbinder {
  private PowerSupplyPageActivity target;

  @UiThread
  public PowerSupplyPageActivity_ViewBinding(PowerSupplyPageActivity target) {
    // The decor view holds the whole window content, so the ids resolve once the activity's layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerSupplyPageActivity_ViewBinding(PowerSupplyPageActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    target.powerRootLayout = Utils.findRequiredViewAsType(source, R.id.power_root_layout, "field 'powerRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerSupplyPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.powerRootLayout = null;
  }
}
