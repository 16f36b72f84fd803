/*
 * Binds a KHCurtainActivity's two horizontal seek bars and percent label into its fields, routes
 * taps on the close, pause and open curtain images to its onClick, and undoes all of it in unbind.
 * The one-argument constructor looks views up under the activity window's decor view, while the
 * two-argument one takes any root view. Clicks go through DebouncingOnClickListener, which drops
 * extra clicks that arrive before the main thread's next pass. unbind must come after construction
 * and may run only once.
 */
package com.telsanex.v5.device.curtain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class KHCurtainActivity_ViewBinding implements Unbinder {
  private KHCurtainActivity target;

  /**
   * Kept only so unbind can detach the listener set on this view; the pause and open fields serve
   * the same purpose.
   */
  private View viewCurtainClose;

  private View viewCurtainPause;

  private View viewCurtainOpen;

  @UiThread
  public KHCurtainActivity_ViewBinding(KHCurtainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KHCurtainActivity_ViewBinding(final KHCurtainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not a SeekBar,
    // and the quoted text names the field in that error.
    target.leftSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_horizontal_left, "field 'leftSeekBar'", SeekBar.class);
    target.rightSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_horizontal_right, "field 'rightSeekBar'", SeekBar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    // All three images share the activity's single onClick(View), which has to tell them apart by
    // the view it is passed.
    view = Utils.findRequiredView(source, R.id.iv_curtain_close, "method 'onClick'");
    viewCurtainClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curtain_pause, "method 'onClick'");
    viewCurtainPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curtain_open, "method 'onClick'");
    viewCurtainOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KHCurtainActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftSeekBar = null;
    target.rightSeekBar = null;
    target.tvPercent = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewCurtainClose.setOnClickListener(null);
    viewCurtainClose = null;
    viewCurtainPause.setOnClickListener(null);
    viewCurtainPause = null;
    viewCurtainOpen.setOnClickListener(null);
    viewCurtainOpen = null;
  }
}
