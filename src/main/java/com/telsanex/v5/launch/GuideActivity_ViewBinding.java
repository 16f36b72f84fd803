/*
 * Assigns GuideActivity's pager and scrollbar fields to views found by id and clears them again.
 * The one-argument constructor searches the window's decor view, so it must run after the content
 * view is set. findRequiredViewAsType fails if a view is missing or of the wrong type. unbind
 * nulls both fields and the target, so calling it a second time throws IllegalStateException.
 */
package com.telsanex.v5.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.HorizontalScrollbar;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.hsGuide = Utils.findRequiredViewAsType(source, R.id.hs_guide, "field 'hsGuide'", HorizontalScrollbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.hsGuide = null;
  }
}
