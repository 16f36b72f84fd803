/*
 * Looks up InfraredAirConditionerActivity's power button and key grid in a view tree and routes
 * the power button's clicks and long clicks to itemClick and itemLongClick. unbind removes those
 * listeners and nulls the fields; calling it twice throws.
 */
package com.telsanex.v5.device.infrared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class InfraredAirConditionerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated unbind be detected.
   */
  private InfraredAirConditionerActivity target;

  /**
   * Kept so that unbind can detach both listeners from the same view.
   */
  private View powerBtnView;

  @UiThread
  public InfraredAirConditionerActivity_ViewBinding(InfraredAirConditionerActivity target) {
    // Defaults the search root to the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfraredAirConditionerActivity_ViewBinding(final InfraredAirConditionerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when power_btn is missing from the tree, and the message names the
    // members that need it.
    view = Utils.findRequiredView(source, R.id.power_btn, "field 'powerBtn', method 'itemClick', and method 'itemLongClick'");
    target.powerBtn = Utils.castView(view, R.id.power_btn, "field 'powerBtn'", AppCompatImageButton.class);
    powerBtnView = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps do not
    // send the power key twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The long-click result is passed on, so itemLongClick decides whether the press is
        // consumed.
        return target.itemLongClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfraredAirConditionerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.powerBtn = null;
    target.recyclerView = null;

    powerBtnView.setOnClickListener(null);
    powerBtnView.setOnLongClickListener(null);
    powerBtnView = null;
  }
}
