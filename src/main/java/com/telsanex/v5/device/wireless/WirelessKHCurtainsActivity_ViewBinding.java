/*
 * Wires the three curtain image views of WirelessKHCurtainsActivity to its handlers. The
 * constructor finds each id under a root view and gives the view a click listener that calls
 * itemClick and a long-click listener that calls itemLongClick. No activity fields are assigned,
 * so unbind only has to detach listeners and drop the references held here.
 */
package com.telsanex.v5.device.wireless;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class WirelessKHCurtainsActivity_ViewBinding implements Unbinder {
  private WirelessKHCurtainsActivity target;

  /**
   * Held only so unbind can reach the views, since the activity keeps no field for them.
   */
  private View curtainOpenView;
  private View curtainPauseView;
  private View curtainCloseView;

  @UiThread
  public WirelessKHCurtainsActivity_ViewBinding(WirelessKHCurtainsActivity target) {
    // Searches the whole decor view, so the content layout must already contain all three ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WirelessKHCurtainsActivity_ViewBinding(final WirelessKHCurtainsActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the layout lacks the id; no cast is
    // needed because only View methods are used on it.
    view = Utils.findRequiredView(source, R.id.iv_curtain_open, "method 'itemClick' and method 'itemLongClick'");
    curtainOpenView = view;
    // The debouncing listener drops a click that arrives before the previous accepted click has
    // been re-enabled on the main thread.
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
    view = Utils.findRequiredView(source, R.id.iv_curtain_close, "method 'itemClick' and method 'itemLongClick'");
    curtainCloseView = view;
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
    WirelessKHCurtainsActivity target = this.target;
    // Repeat calls throw here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Detaching both listeners releases the activity that each anonymous listener captures.
    curtainOpenView.setOnClickListener(null);
    curtainOpenView.setOnLongClickListener(null);
    curtainOpenView = null;
    curtainPauseView.setOnClickListener(null);
    curtainPauseView.setOnLongClickListener(null);
    curtainPauseView = null;
    curtainCloseView.setOnClickListener(null);
    curtainCloseView.setOnLongClickListener(null);
    curtainCloseView = null;
  }
}
