/*
 * Binds the activity's expandable list and device frame by looking them up in a view tree, stores
 * them in its fields and nulls them again on unbind.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class AddLinkageConditionActivity_ViewBinding implements Unbinder {
  private AddLinkageConditionActivity target;

  @UiThread
  public AddLinkageConditionActivity_ViewBinding(AddLinkageConditionActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLinkageConditionActivity_ViewBinding(AddLinkageConditionActivity target, View source) {
    this.target = target;

    target.expandListview = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'expandListview'", ExpandableListView.class);
    target.flDevice = Utils.findRequiredViewAsType(source, R.id.fl_device, "field 'flDevice'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLinkageConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference makes any second unbind throw instead of silently repeating.
    this.target = null;

    target.expandListview = null;
    target.flDevice = null;
  }
}
