/*
 * Binds the RecyclerView field of DynamicSortActivity through ButterKnife. The one-argument
 * constructor looks up rv_sort under the window's decor view. unbind nulls the field and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicSortActivity_ViewBinding implements Unbinder {
  private DynamicSortActivity target;

  @UiThread
  public DynamicSortActivity_ViewBinding(DynamicSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicSortActivity_ViewBinding(DynamicSortActivity target, View source) {
    this.target = target;

    // Throws if rv_sort is missing or is not a RecyclerView.
    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rvSort'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSort = null;
  }
}
