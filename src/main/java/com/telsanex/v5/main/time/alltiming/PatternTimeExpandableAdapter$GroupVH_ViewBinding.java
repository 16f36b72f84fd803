/*
 * Looks up the group row's arrow image, title text and outer linear layout by id and stores them
 * in the group holder's fields. unbind sets them back to null and nulls target first, so a second
 * call throws.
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

public class PatternTimeExpandableAdapter$GroupVH_ViewBinding implements Unbinder {
  private PatternTimeExpandableAdapter.GroupVH target;

  @UiThread
  public PatternTimeExpandableAdapter$GroupVH_ViewBinding(PatternTimeExpandableAdapter.GroupVH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.cbDropDevice = Utils.findRequiredViewAsType(source, R.id.cb_drop_device, "field 'cbDropDevice'", ImageView.class);
    target.tvDeviceCombinations = Utils.findRequiredViewAsType(source, R.id.tv_device_combinations, "field 'tvDeviceCombinations'", TextView.class);
    target.llDrop = Utils.findRequiredViewAsType(source, R.id.ll_drop, "field 'llDrop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternTimeExpandableAdapter.GroupVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbDropDevice = null;
    target.tvDeviceCombinations = null;
    target.llDrop = null;
  }
}
