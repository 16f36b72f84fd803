/*
 * ButterKnife binding that fills the five view fields of one bottom-tab view holder, and clears
 * them in unbind.
 */
package com.telsanex.v5.main.home.energy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class BottomTabAdapter$EnergyViewHolder_ViewBinding implements Unbinder {
  private BottomTabAdapter.EnergyViewHolder target;

  /**
   * Reached through ButterKnife.bind in the EnergyViewHolder constructor, with the inflated item
   * view as source.
   */
  @UiThread
  public BottomTabAdapter$EnergyViewHolder_ViewBinding(BottomTabAdapter.EnergyViewHolder target,
      View source) {
    this.target = target;

    target.energyValue = Utils.findRequiredViewAsType(source, R.id.energy_value, "field 'energyValue'", TextView.class);
    target.dayNenghao = Utils.findRequiredViewAsType(source, R.id.day_nenghao, "field 'dayNenghao'", TextView.class);
    target.energyImg = Utils.findRequiredViewAsType(source, R.id.energy_img, "field 'energyImg'", ImageView.class);
    target.nenghaobili = Utils.findRequiredViewAsType(source, R.id.nenghaobili, "field 'nenghaobili'", TextView.class);
    // tab_item_layout becomes the holder's click target and the view whose selected state shows
    // the highlight.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.tab_item_layout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomTabAdapter.EnergyViewHolder target = this.target;
    // Throws if unbind is called twice; otherwise every bound field is set to null so the holder
    // keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.energyValue = null;
    target.dayNenghao = null;
    target.energyImg = null;
    target.nenghaobili = null;
    target.constraintLayout = null;
  }
}
