/*
 * Connects the activity's text field and picture grid to views found by ID in its layout, and
 * clears both when unbind is called.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorPositionActivity_ViewBinding implements Unbinder {
  private CoordinatorPositionActivity target;

  @UiThread
  public CoordinatorPositionActivity_ViewBinding(CoordinatorPositionActivity target) {
    // Uses the window's decor view as the root for the ID lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinatorPositionActivity_ViewBinding(CoordinatorPositionActivity target,
      View source) {
    this.target = target;

    target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'etPosition'", EditText.class);
    target.gvPosition = Utils.findRequiredViewAsType(source, R.id.gv_position, "field 'gvPosition'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoordinatorPositionActivity target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPosition = null;
    target.gvPosition = null;
  }
}
