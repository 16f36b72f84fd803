/*
 * Binds the pager activity's view pager and air-conditioner layout to its fields and clears them
 * in unbind. The one-argument constructor uses the window's decor view as the search root. unbind
 * throws if it is called again after the bindings have been cleared.
 */
package com.telsanex.v5.device.airconditioner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalViewPager;

public class AirConditionPageActivity_ViewBinding implements Unbinder {
  private AirConditionPageActivity target;

  @UiThread
  public AirConditionPageActivity_ViewBinding(AirConditionPageActivity target) {
    // The decor view covers the whole window, so both ids are searched across the full content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirConditionPageActivity_ViewBinding(AirConditionPageActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    target.airConditionLayout = Utils.findRequiredViewAsType(source, R.id.air_condition_layout, "field 'airConditionLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirConditionPageActivity target = this.target;
    // Nulling the stored target first makes a repeated unbind fail here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.viewPager = null;
    target.airConditionLayout = null;
  }
}
