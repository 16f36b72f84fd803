/*
 * Wires Infrared9KeysActivity's power button and key grid from its layout, and unwires them later.
 * The power button gets a debounced click listener that calls itemClick and a long-click listener
 * that returns itemLongClick's result. unbind clears both fields and both listeners, and it throws
 * if called twice.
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

public class Infrared9KeysActivity_ViewBinding implements Unbinder {
  private Infrared9KeysActivity target;

  private View powerClickable;

  @UiThread
  public Infrared9KeysActivity_ViewBinding(Infrared9KeysActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public Infrared9KeysActivity_ViewBinding(final Infrared9KeysActivity activity, View source) {
    target = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.power_btn, "field 'powerBtn', method 'itemClick', and method 'itemLongClick'");
    activity.powerBtn = Utils.castView(view, R.id.power_btn, "field 'powerBtn'", AppCompatImageButton.class);
    powerClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.itemClick(p0);
      }
    });
    // Long clicks are not debounced. The boolean from itemLongClick is returned unchanged, and
    // true marks the press as consumed so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return activity.itemLongClick(p0);
      }
    });
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Infrared9KeysActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.powerBtn = null;
    target.recyclerView = null;

    // Both listeners hold the activity, so each one is removed from the view before the reference
    // is dropped.
    powerClickable.setOnClickListener(null);
    powerClickable.setOnLongClickListener(null);
    powerClickable = null;
  }
}
