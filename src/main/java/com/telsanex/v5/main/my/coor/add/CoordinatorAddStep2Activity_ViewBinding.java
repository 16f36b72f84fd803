/*
 * Binds a CoordinatorAddStep2Activity's views to its fields and sends clicks on the activation
 * text and the back button to its onViewClicked. The one-argument constructor binds against the
 * window's decor view. The two-argument constructor finds each required view, casts it, and
 * attaches a debouncing listener. unbind clears the target before it clears anything else, so a
 * second call throws IllegalStateException.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorAddStep2Activity_ViewBinding implements Unbinder {
  private CoordinatorAddStep2Activity target;

  /**
   * Kept only so that unbind can detach the activation listener. The target field holds the cast
   * view.
   */
  private View viewActivation;

  private View viewBack;

  @UiThread
  public CoordinatorAddStep2Activity_ViewBinding(CoordinatorAddStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinatorAddStep2Activity_ViewBinding(final CoordinatorAddStep2Activity target,
      View source) {
    this.target = target;

    View view;
    target.tvActivationDevice = Utils.findRequiredViewAsType(source, R.id.tv_activation_device, "field 'tvActivationDevice'", TextView.class);
    target.ivActivation = Utils.findRequiredViewAsType(source, R.id.iv_activation, "field 'ivActivation'", ImageView.class);
    // This one lookup serves both the tvActivation field and the click handler, so the same View
    // is cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_activation, "field 'tvActivation' and method 'onViewClicked'");
    target.tvActivation = Utils.castView(view, R.id.tv_activation, "field 'tvActivation'", TextView.class);
    viewActivation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back button gets a click handler but no field on the activity. Its View is kept here
    // only so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoordinatorAddStep2Activity target = this.target;
    // A null target means unbind already ran once. Failing here is what stops a second call from
    // reaching the null-out steps.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActivationDevice = null;
    target.ivActivation = null;
    target.tvActivation = null;

    viewActivation.setOnClickListener(null);
    viewActivation = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
