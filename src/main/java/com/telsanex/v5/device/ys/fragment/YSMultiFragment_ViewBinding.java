/*
 * Connects YSMultiFragment's four player fields to the views in its inflated layout and
 * disconnects them again; ButterKnife.bind in onCreateView creates an instance, and onDestroyView
 * calls unbind on it.
 */
package com.telsanex.v5.device.ys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.YSSurfaceView;

public class YSMultiFragment_ViewBinding implements Unbinder {
  private YSMultiFragment target;

  @UiThread
  public YSMultiFragment_ViewBinding(YSMultiFragment target, View source) {
    this.target = target;

    // Each lookup requires the view id to exist in source with type YSSurfaceView.
    target.svYS1 = Utils.findRequiredViewAsType(source, R.id.sv_ys_1, "field 'svYS1'", YSSurfaceView.class);
    target.svYS2 = Utils.findRequiredViewAsType(source, R.id.sv_ys_2, "field 'svYS2'", YSSurfaceView.class);
    target.svYS3 = Utils.findRequiredViewAsType(source, R.id.sv_ys_3, "field 'svYS3'", YSSurfaceView.class);
    target.svYS4 = Utils.findRequiredViewAsType(source, R.id.sv_ys_4, "field 'svYS4'", YSSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YSMultiFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svYS1 = null;
    target.svYS2 = null;
    target.svYS3 = null;
    target.svYS4 = null;
  }
}
