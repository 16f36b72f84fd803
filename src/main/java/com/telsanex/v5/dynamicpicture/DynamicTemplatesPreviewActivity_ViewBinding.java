/*
 * Binds the ViewPager field of DynamicTemplatesPreviewActivity through ButterKnife. The
 * one-argument constructor searches the window's decor view for vp_template. unbind nulls the
 * field and the stored target, so calling it twice throws IllegalStateException.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicTemplatesPreviewActivity_ViewBinding implements Unbinder {
  private DynamicTemplatesPreviewActivity target;

  @UiThread
  public DynamicTemplatesPreviewActivity_ViewBinding(DynamicTemplatesPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicTemplatesPreviewActivity_ViewBinding(DynamicTemplatesPreviewActivity target,
      View source) {
    this.target = target;

    // Throws if vp_template is missing or is not a ViewPager.
    target.vpTemplate = Utils.findRequiredViewAsType(source, R.id.vp_template, "field 'vpTemplate'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicTemplatesPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTemplate = null;
  }
}
