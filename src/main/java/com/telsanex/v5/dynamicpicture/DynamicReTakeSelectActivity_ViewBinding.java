/*
 * Generated ButterKnife binding that assigns the RecyclerView of DynamicReTakeSelectActivity and
 * clears it on unbind.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicReTakeSelectActivity_ViewBinding implements Unbinder {
  private DynamicReTakeSelectActivity target;

  @UiThread
  public DynamicReTakeSelectActivity_ViewBinding(DynamicReTakeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicReTakeSelectActivity_ViewBinding(DynamicReTakeSelectActivity target, View source) {
    this.target = target;

    // Throws if R.id.rv_retake is absent or is not a RecyclerView, and names the field in the
    // error.
    target.rvRetake = Utils.findRequiredViewAsType(source, R.id.rv_retake, "field 'rvRetake'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicReTakeSelectActivity t = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    t.rvRetake = null;
  }
}
