/*
 * Looks up InfraredTvKeyBindActivity's name field and clear icon in a view tree, by default the
 * activity's decor view, and throws if either is missing. unbind nulls both fields; calling it a
 * second time throws IllegalStateException.
 */
package com.telsanex.v5.device.infrared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.v5.R;

public class InfraredTvKeyBindActivity_ViewBinding implements Unbinder {
  private InfraredTvKeyBindActivity target;

  @UiThread
  public InfraredTvKeyBindActivity_ViewBinding(InfraredTvKeyBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfraredTvKeyBindActivity_ViewBinding(InfraredTvKeyBindActivity target, View source) {
    this.target = target;

    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", HelveticaEditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the target be cleared first, so a repeated call fails the null check.
    InfraredTvKeyBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.ivClear = null;
  }
}
