/*
 * Attaches HomeRightFragment's pager field through ButterKnife. The constructor finds
 * R.id.vp_left_content in the inflated view and stores it as a ViewPager, throwing if it is
 * missing or of another type. unbind clears the field and throws if called twice.
 */
package com.telsanex.v5.main.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class HomeRightFragment_ViewBinding implements Unbinder {
  private HomeRightFragment target;

  @UiThread
  public HomeRightFragment_ViewBinding(HomeRightFragment target, View source) {
    this.target = target;

    target.vpLeftContent = Utils.findRequiredViewAsType(source, R.id.vp_left_content, "field 'vpLeftContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpLeftContent = null;
  }
}
