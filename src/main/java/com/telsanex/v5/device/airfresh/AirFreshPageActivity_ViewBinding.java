/*
 * Looks up the two views of AirFreshPageActivity and stores them in its fields, then clears them
 * on unbind. A single target is held, so unbind can succeed only once per binding.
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

public class AirFreshPageActivity_ViewBinding implements Unbinder {
  private AirFreshPageActivity target;

  @UiThread
  public AirFreshPageActivity_ViewBinding(AirFreshPageActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirFreshPageActivity_ViewBinding(AirFreshPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    target.airConditionLayout = Utils.findRequiredViewAsType(source, R.id.air_condition_layout, "field 'airConditionLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirFreshPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw the exception above.
    this.target = null;

    target.viewPager = null;
    target.airConditionLayout = null;
  }
}
