/*
 * Connects CurtainSettingActivity to its layout: it fills three view fields and attaches a click
 * listener to six image buttons. Each listener forwards to target.onClick, which chooses the
 * action by view id. Each clickable view is kept in its own field so that unbind can detach its
 * listener. DebouncingOnClickListener ignores further clicks until it re-enables itself on the
 * main thread, so a quick double tap produces one onClick.
 */
package com.telsanex.v5.device.curtain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CurtainSettingActivity_ViewBinding implements Unbinder {
  private CurtainSettingActivity target;

  /**
   * Holds the clickable views so that unbind can remove their listeners; these fields are nulled
   * again in unbind.
   */
  private View view2131297154;

  private View view2131297162;

  private View view2131297157;

  private View view2131297152;

  private View view2131297161;

  private View view2131297159;

  @UiThread
  public CurtainSettingActivity_ViewBinding(CurtainSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurtainSettingActivity_ViewBinding(final CurtainSettingActivity target, View source) {
    this.target = target;

    View view;
    // iv_curtain_maximum is both a bound field and a click target, so one lookup serves both:
    // findRequiredView first, then castView to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_curtain_maximum, "field 'ivMax' and method 'onClick'");
    target.ivMax = Utils.castView(view, R.id.iv_curtain_maximum, "field 'ivMax'", ImageView.class);
    view2131297154 = view;
    // Every listener captures the final target parameter and calls the same onClick method with
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_curtain_maximum, "field 'tvMax'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The remaining five buttons are click targets only, so they are found without being cast or
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_curtain_up, "method 'onClick'");
    view2131297162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curtain_pause, "method 'onClick'");
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curtain_down, "method 'onClick'");
    view2131297152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curtain_reverse, "method 'onClick'");
    view2131297161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curtain_reset, "method 'onClick'");
    view2131297159 = view;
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
    CurtainSettingActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMax = null;
    target.tvMax = null;
    target.tvContent = null;

    // Removing each listener drops the view's reference to the anonymous listener, which in turn
    // refers to the activity.
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
    view2131297162.setOnClickListener(null);
    view2131297162 = null;
    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131297152.setOnClickListener(null);
    view2131297152 = null;
    view2131297161.setOnClickListener(null);
    view2131297161 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
  }
}
