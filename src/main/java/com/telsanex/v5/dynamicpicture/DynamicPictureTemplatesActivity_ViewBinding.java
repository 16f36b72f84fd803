/*
 * Generated ButterKnife binding that assigns the template RecyclerView of
 * DynamicPictureTemplatesActivity and clears it on unbind. The one-argument constructor searches
 * the activity's decor view.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPictureTemplatesActivity_ViewBinding implements Unbinder {
  private DynamicPictureTemplatesActivity target;

  @UiThread
  public DynamicPictureTemplatesActivity_ViewBinding(DynamicPictureTemplatesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureTemplatesActivity_ViewBinding(DynamicPictureTemplatesActivity target,
      View source) {
    this.target = target;

    // Throws if R.id.rv_template is absent or is not a RecyclerView, and names the field in the
    // error.
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureTemplatesActivity t = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    t.rvTemplate = null;
  }
}
