/*
 * Connects DynamicPictureSingleEditActivity's rvBg field to the rv_bg view, looking it up under
 * the decor view or a given root. unbind clears that field once.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPictureSingleEditActivity_ViewBinding implements Unbinder {
  private DynamicPictureSingleEditActivity target;

  @UiThread
  public DynamicPictureSingleEditActivity_ViewBinding(DynamicPictureSingleEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureSingleEditActivity_ViewBinding(DynamicPictureSingleEditActivity target,
      View source) {
    this.target = target;

    // Throws if rv_bg is missing or not a RecyclerView.
    target.rvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'rvBg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureSingleEditActivity target = this.target;
    // Calling unbind again throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBg = null;
  }
}
