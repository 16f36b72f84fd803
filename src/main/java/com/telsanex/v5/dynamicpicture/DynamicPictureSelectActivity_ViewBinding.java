/*
 * Connects DynamicPictureSelectActivity's rvDynamicSelect field to the rv_dynamic_select view,
 * looking it up under the activity's decor view or a given root. unbind clears that field and the
 * target reference.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPictureSelectActivity_ViewBinding implements Unbinder {
  private DynamicPictureSelectActivity target;

  @UiThread
  public DynamicPictureSelectActivity_ViewBinding(DynamicPictureSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureSelectActivity_ViewBinding(DynamicPictureSelectActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or not a RecyclerView; the quoted field name goes into that
    // error.
    target.rvDynamicSelect = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_select, "field 'rvDynamicSelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureSelectActivity target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDynamicSelect = null;
  }
}
