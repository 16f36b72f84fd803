/*
 * Wires the up, pause and down image views of WirelessRollerCurtainsActivity to its itemClick and
 * itemLongClick handlers, finding each by id under a root view and keeping a reference here. No
 * activity fields are set, so unbind only removes the listeners and clears these references.
 * unbind must follow construction and can run only once.
 */
package com.telsanex.v5.device.wireless;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class WirelessRollerCurtainsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is rejected.
   */
  private WirelessRollerCurtainsActivity target;

  private View curtainUpView;
  private View curtainPauseView;
  private View curtainDownView;

  @UiThread
  public WirelessRollerCurtainsActivity_ViewBinding(WirelessRollerCurtainsActivity target) {
    // Because the search root is the decor view, all three ids must be in the activity's content
    // by the time of binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WirelessRollerCurtainsActivity_ViewBinding(final WirelessRollerCurtainsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException carrying this description when iv_curtain_up
    // is absent.
    view = Utils.findRequiredView(source, R.id.iv_curtain_up, "method 'itemClick' and method 'itemLongClick'");
    curtainUpView = view;
    // The debouncing listener ignores a click that arrives before the last accepted click has been
    // re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    // The handler's result is returned as is; true consumes the press, so no click is dispatched
    // after it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curtain_pause, "method 'itemClick' and method 'itemLongClick'");
    curtainPauseView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_curtain_down, "method 'itemClick' and method 'itemLongClick'");
    curtainDownView = view;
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
    WirelessRollerCurtainsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listeners drops the activity captured by each anonymous listener.
    curtainUpView.setOnClickListener(null);
    curtainUpView.setOnLongClickListener(null);
    curtainUpView = null;
    curtainPauseView.setOnClickListener(null);
    curtainPauseView.setOnLongClickListener(null);
    curtainPauseView = null;
    curtainDownView.setOnClickListener(null);
    curtainDownView.setOnLongClickListener(null);
    curtainDownView = null;
  }
}
