/*
 * Fills a GroupVH's three view fields (drop arrow, title text and row container) from its header
 * view, and unbind clears them again. GroupVH's constructor runs this through ButterKnife.bind,
 * and onBindGroupViewHolder reads all three fields afterwards.
 */
package com.telsanex.v5.main.time.alltiming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DeviceTimeExpandableAdapter$GroupVH_ViewBinding implements Unbinder {
  private DeviceTimeExpandableAdapter.GroupVH target;

  @UiThread
  public DeviceTimeExpandableAdapter$GroupVH_ViewBinding(DeviceTimeExpandableAdapter.GroupVH target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing, so a header layout that lacks any of these ids
    // fails when the holder is created.
    target.cbDropDevice = Utils.findRequiredViewAsType(source, R.id.cb_drop_device, "field 'cbDropDevice'", ImageView.class);
    target.tvDeviceCombinations = Utils.findRequiredViewAsType(source, R.id.tv_device_combinations, "field 'tvDeviceCombinations'", TextView.class);
    target.llDrop = Utils.findRequiredViewAsType(source, R.id.ll_drop, "field 'llDrop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTimeExpandableAdapter.GroupVH target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbDropDevice = null;
    target.tvDeviceCombinations = null;
    target.llDrop = null;
  }
}
