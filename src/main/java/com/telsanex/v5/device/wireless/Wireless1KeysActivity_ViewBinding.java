/*
 * Finds the single key button, stores it on the activity and routes its click and long-click
 * events to itemClick and itemLongClick. unbind removes both listeners and the references, and it
 * may be called only once.
 */
package com.telsanex.v5.device.wireless;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class Wireless1KeysActivity_ViewBinding implements Unbinder {
  private Wireless1KeysActivity target;

  /**
   * Kept so unbind can detach the listeners from the same view they were set on.
   */
  private View wireless1BtnView;

  @UiThread
  public Wireless1KeysActivity_ViewBinding(Wireless1KeysActivity target) {
    // The activity form searches from the window's decor view, so the button must already be in
    // the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Wireless1KeysActivity_ViewBinding(final Wireless1KeysActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both listeners; the message names all three so a missing id
    // reports every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.wireless1_btn, "field 'wireless1Btn', method 'itemClick', and method 'itemLongClick'");
    target.wireless1Btn = Utils.castView(view, R.id.wireless1_btn, "field 'wireless1Btn'", AppCompatImageButton.class);
    wireless1BtnView = view;
    // ButterKnife's debouncing listener ignores further clicks until it resets, so a rapid double
    // tap sends one control rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // itemLongClick returns true on every path, so the long press is always consumed and does
        // not also fire a click.
        return target.itemLongClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Wireless1KeysActivity target = this.target;
    // A second unbind call fails here because the view and target references are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wireless1Btn = null;

    // Listeners are removed so the button no longer calls into the activity after unbind.
    wireless1BtnView.setOnClickListener(null);
    wireless1BtnView.setOnLongClickListener(null);
    wireless1BtnView = null;
  }
}
