/*
 * Fills the fragment's two view fields from the inflated layout and clears them again. The
 * constructor looks up each id and fails if a view is missing or has the wrong type. unbind nulls
 * both fields, and each binding can be unbound only once.
 */
package com.telsanex.v5.device.ys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.floatingitemgrid.MyRecyclerView;
import com.telsanex.v5.R;

public class YSStorageFragment_ViewBinding implements Unbinder {
  private YSStorageFragment target;

  @UiThread
  public YSStorageFragment_ViewBinding(YSStorageFragment target, View source) {
    this.target = target;

    target.rvStorage = Utils.findRequiredViewAsType(source, R.id.rv_storage, "field 'rvStorage'", MyRecyclerView.class);
    target.tvVideoListInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_list_info, "field 'tvVideoListInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YSStorageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the check above and throw
    // IllegalStateException.
    this.target = null;

    target.rvStorage = null;
    target.tvVideoListInfo = null;
  }
}
