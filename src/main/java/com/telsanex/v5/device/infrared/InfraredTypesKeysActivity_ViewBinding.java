/*
 * Butter Knife binding for InfraredTypesKeysActivity: it finds view_pager under the given root, or
 * the activity's decor view, and stores it in the activity's viewPager field. The lookup fails if
 * the view is missing or is not a VerticalViewPager. unbind clears the field and throws if it is
 * called again.
 */
package com.telsanex.v5.device.infrared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalViewPager;

public class InfraredTypesKeysActivity_ViewBinding implements Unbinder {
  private InfraredTypesKeysActivity target;

  @UiThread
  public InfraredTypesKeysActivity_ViewBinding(InfraredTypesKeysActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfraredTypesKeysActivity_ViewBinding(InfraredTypesKeysActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfraredTypesKeysActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
