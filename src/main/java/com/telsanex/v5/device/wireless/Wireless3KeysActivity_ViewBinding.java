/*
 * Connects the three buttons of a Wireless3KeysActivity window to the activity. The constructor
 * finds each button by id under a root view and stores it in the activity's field and in a field
 * here. It also sends clicks to itemClick and long presses to itemLongClick. unbind reverses all
 * of this, must come after construction, and throws if called a second time.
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

public class Wireless3KeysActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; unbind treats a null value as a sign that
   * it has already run.
   */
  private Wireless3KeysActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach listeners after it has nulled
   * those fields.
   */
  private View btnOneView;
  private View btnTwoView;
  private View btnThreeView;

  @UiThread
  public Wireless3KeysActivity_ViewBinding(Wireless3KeysActivity target) {
    // Uses the window's decor view as the search root, so every button id must appear somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Wireless3KeysActivity_ViewBinding(final Wireless3KeysActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent,
    // so a layout without btn_one fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_one, "field 'btnOne', method 'itemClick', and method 'itemLongClick'");
    target.btnOne = Utils.castView(view, R.id.btn_one, "field 'btnOne'", HelveticaButton.class);
    btnOneView = view;
    // The debouncing listener drops a click that arrives before an earlier accepted click has been
    // re-enabled on the main thread, so a fast double tap reaches itemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_two, "field 'btnTwo', method 'itemClick', and method 'itemLongClick'");
    target.btnTwo = Utils.castView(view, R.id.btn_two, "field 'btnTwo'", HelveticaButton.class);
    btnTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three, "field 'btnThree', method 'itemClick', and method 'itemLongClick'");
    target.btnThree = Utils.castView(view, R.id.btn_three, "field 'btnThree'", HelveticaButton.class);
    btnThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Wireless3KeysActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOne = null;
    target.btnTwo = null;
    target.btnThree = null;

    // Removing both listeners drops the activity, which each anonymous listener holds through its
    // captured target.
    btnOneView.setOnClickListener(null);
    btnOneView.setOnLongClickListener(null);
    btnOneView = null;
    btnTwoView.setOnClickListener(null);
    btnTwoView.setOnLongClickListener(null);
    btnTwoView = null;
    btnThreeView.setOnClickListener(null);
    btnThreeView.setOnLongClickListener(null);
    btnThreeView = null;
  }
}
