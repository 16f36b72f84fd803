/*
 * Attaches the ViewPager with id vp_bg to the preview activity's vpBg field and clears it on
 * unbind. The lookup is required, so a layout without that id fails at bind time.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPicturePreviewActivity_ViewBinding implements Unbinder {
  private DynamicPicturePreviewActivity target;

  @UiThread
  public DynamicPicturePreviewActivity_ViewBinding(DynamicPicturePreviewActivity target) {
    // The one-argument form searches from the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPicturePreviewActivity_ViewBinding(DynamicPicturePreviewActivity target,
      View source) {
    this.target = target;

    target.vpBg = Utils.findRequiredViewAsType(source, R.id.vp_bg, "field 'vpBg'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPicturePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpBg = null;
  }
}
