/*
 * ButterKnife binding that fills five view fields of BaseEnergyActivity from a root view, and
 * clears them again in unbind.
 */
package com.telsanex.v5.main.home.energy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;

public class BaseEnergyActivity_ViewBinding implements Unbinder {
  private BaseEnergyActivity target;

  @UiThread
  public BaseEnergyActivity_ViewBinding(BaseEnergyActivity target) {
    // With no explicit root, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseEnergyActivity_ViewBinding(BaseEnergyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type, so a layout change that drops one of these ids fails at bind time.
    target.navBack = Utils.findRequiredViewAsType(source, R.id.nav_back, "field 'navBack'", ImageView.class);
    target.navSet = Utils.findRequiredViewAsType(source, R.id.nav_set, "field 'navSet'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.rvBottomTab = Utils.findRequiredViewAsType(source, R.id.rv_bottom_tab, "field 'rvBottomTab'", RecyclerView.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEnergyActivity target = this.target;
    // Unbinding works once: the target reference is cleared before the fields, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBack = null;
    target.navSet = null;
    target.tabLayout = null;
    target.rvBottomTab = null;
    target.framelayout = null;
  }
}
