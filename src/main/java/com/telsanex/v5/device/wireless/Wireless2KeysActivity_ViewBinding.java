/*
 * Finds the on and off buttons, stores them on the activity and sends each one's click and
 * long-click events to the shared itemClick and itemLongClick, which tell the buttons apart by
 * view id. unbind removes all four listeners and the references, and it may be called only once.
 */
package com.telsanex.v5.device.wireless;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;

public class Wireless2KeysActivity_ViewBinding implements Unbinder {
  private Wireless2KeysActivity target;

  /**
   * The bound views are kept so unbind can take the listeners off exactly these instances.
   */
  private View tvOnTextView;

  private View tvOffTextView;

  @UiThread
  public Wireless2KeysActivity_ViewBinding(Wireless2KeysActivity target) {
    // The activity form searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Wireless2KeysActivity_ViewBinding(final Wireless2KeysActivity target, View source) {
    this.target = target;

    View view;
    // One lookup per id serves the field and both listeners, and the message lists every binding
    // that fails if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_on_text, "field 'tvOnText', method 'itemClick', and method 'itemLongClick'");
    target.tvOnText = Utils.castView(view, R.id.tv_on_text, "field 'tvOnText'", HelveticaButton.class);
    tvOnTextView = view;
    // Debounced, so a quick double tap on one button results in a single itemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    // itemLongClick returns true on every path, so a long press never also triggers the click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.itemLongClick(v);
      }
    });
    // Same wiring for the off button; both buttons call the same two activity methods.
    view = Utils.findRequiredView(source, R.id.tv_off_text, "field 'tvOffText', method 'itemClick', and method 'itemLongClick'");
    target.tvOffText = Utils.castView(view, R.id.tv_off_text, "field 'tvOffText'", HelveticaButton.class);
    tvOffTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.itemLongClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Wireless2KeysActivity target = this.target;
    // A second unbind call fails here, because the listener views were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOnText = null;
    target.tvOffText = null;

    // Each button loses both listeners so the activity is no longer called after unbind.
    tvOnTextView.setOnClickListener(null);
    tvOnTextView.setOnLongClickListener(null);
    tvOnTextView = null;
    tvOffTextView.setOnClickListener(null);
    tvOffTextView.setOnLongClickListener(null);
    tvOffTextView = null;
  }
}
