/*
 * Butter Knife binding for InfraredTvKeysActivity: it finds view_pager and tv_layout under the
 * given root, or the activity's decor view, and stores them in the activity's fields. The lookup
 * fails if either view is missing or has the wrong type. unbind nulls both fields and may run only
 * once.
 */
package com.telsanex.v5.device.infrared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalViewPager;

public class InfraredTvKeysActivity_ViewBinding implements Unbinder {
  private InfraredTvKeysActivity target;

  @UiThread
  public InfraredTvKeysActivity_ViewBinding(InfraredTvKeysActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfraredTvKeysActivity_ViewBinding(InfraredTvKeysActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    target.tvLayout = Utils.findRequiredViewAsType(source, R.id.tv_layout, "field 'tvLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfraredTvKeysActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvLayout = null;
  }
}
