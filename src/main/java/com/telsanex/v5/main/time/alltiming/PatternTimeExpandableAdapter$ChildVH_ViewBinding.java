/*
 * Stores the child row's AllTimePatternItem view, found by id in the inflated row, in the holder's
 * field, and sets that field back to null on unbind.
 */
package com.telsanex.v5.main.time.alltiming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimePatternItem;

public class PatternTimeExpandableAdapter$ChildVH_ViewBinding implements Unbinder {
  private PatternTimeExpandableAdapter.ChildVH target;

  @UiThread
  public PatternTimeExpandableAdapter$ChildVH_ViewBinding(PatternTimeExpandableAdapter.ChildVH target,
      View source) {
    this.target = target;

    target.itemTimePatternAll = Utils.findRequiredViewAsType(source, R.id.item_time_pattern_all, "field 'itemTimePatternAll'", AllTimePatternItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternTimeExpandableAdapter.ChildVH target = this.target;
    // The first unbind nulls target, so any later call fails here; a binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTimePatternAll = null;
  }
}
