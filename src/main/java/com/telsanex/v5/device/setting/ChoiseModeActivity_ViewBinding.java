/*
 * Connects ChoiseModeActivity to its layout: it finds three required views under a source view,
 * stores them in the activity's fields and sends every click on them to the activity's single
 * onViewClicked handler, keeping its own references to the views. unbind reverses this and may run
 * only once.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.ItemTextCheck;

public class ChoiseModeActivity_ViewBinding implements Unbinder {
  private ChoiseModeActivity target;

  /**
   * Kept apart from the activity fields so unbind can still detach the listeners after those
   * fields are set to null.
   */
  private View viewItModeOpen;

  private View viewItModeClose;

  private View viewItModeInstruction;

  @UiThread
  public ChoiseModeActivity_ViewBinding(ChoiseModeActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set; a
    // missing id makes findRequiredView throw with the description string.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiseModeActivity_ViewBinding(final ChoiseModeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.it_mode_open, "field 'itModeOpen' and method 'onViewClicked'");
    target.itModeOpen = Utils.castView(view, R.id.it_mode_open, "field 'itModeOpen'", ItemTextCheck.class);
    viewItModeOpen = view;
    // The debouncing listener drops rapid repeat clicks; all three listeners call the same
    // onViewClicked, which must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_mode_close, "field 'itModeClose' and method 'onViewClicked'");
    target.itModeClose = Utils.castView(view, R.id.it_mode_close, "field 'itModeClose'", ItemTextCheck.class);
    viewItModeClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_mode_instruction, "field 'itModeInstruction' and method 'onViewClicked'");
    target.itModeInstruction = Utils.castView(view, R.id.it_mode_instruction, "field 'itModeInstruction'", ItemTextArrow.class);
    viewItModeInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiseModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itModeOpen = null;
    target.itModeClose = null;
    target.itModeInstruction = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    viewItModeOpen.setOnClickListener(null);
    viewItModeOpen = null;
    viewItModeClose.setOnClickListener(null);
    viewItModeClose = null;
    viewItModeInstruction.setOnClickListener(null);
    viewItModeInstruction = null;
  }
}
