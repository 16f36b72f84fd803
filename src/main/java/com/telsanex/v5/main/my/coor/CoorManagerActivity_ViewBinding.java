/*
 * Binds CoorManagerActivity's three view fields by id, from the window's decor view unless a
 * source view is given. Each lookup is required and typed, and unbind clears the fields.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoorManagerActivity_ViewBinding implements Unbinder {
  private CoorManagerActivity target;

  @UiThread
  public CoorManagerActivity_ViewBinding(CoorManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoorManagerActivity_ViewBinding(CoorManagerActivity target, View source) {
    this.target = target;

    target.llUDPInfo = Utils.findRequiredViewAsType(source, R.id.ll_udp_info, "field 'llUDPInfo'", LinearLayout.class);
    target.elvCoordinator = Utils.findRequiredViewAsType(source, R.id.elv_coordinator, "field 'elvCoordinator'", ExpandableListView.class);
    target.tvCoor = Utils.findRequiredViewAsType(source, R.id.tv_coor, "field 'tvCoor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoorManagerActivity target = this.target;
    // A second unbind throws because target is set to null on the first; the view fields are then
    // nulled so the activity no longer references those views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUDPInfo = null;
    target.elvCoordinator = null;
    target.tvCoor = null;
  }
}
