/*
 * Binds a CoordinatorAddStep3Activity's title, reset image and reset text fields. It also binds
 * the checkbox, Next and Other views as fields with click handlers, plus a back button with only a
 * click handler. All four click handlers forward to target.onViewClicked, which tells them apart
 * by view ID. Views are looked up under the given source, or under the window's decor view with
 * the one-argument constructor. unbind may run only once.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorAddStep3Activity_ViewBinding implements Unbinder {
  private CoordinatorAddStep3Activity target;

  /**
   * The four View fields below hold the clicked views so that unbind can remove each listener.
   */
  private View viewNextCheck;

  private View viewNext;

  private View viewOther;

  private View viewBack;

  @UiThread
  public CoordinatorAddStep3Activity_ViewBinding(CoordinatorAddStep3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinatorAddStep3Activity_ViewBinding(final CoordinatorAddStep3Activity target,
      View source) {
    this.target = target;

    View view;
    target.tvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'tvAddTitle'", TextView.class);
    target.ivYSReset = Utils.findRequiredViewAsType(source, R.id.iv_ys_reset, "field 'ivYSReset'", ImageView.class);
    target.tvYSReset = Utils.findRequiredViewAsType(source, R.id.tv_ys_reset, "field 'tvYSReset'", TextView.class);
    // The checkbox is cast to CheckedTextView because onViewClicked toggles it and reads
    // isChecked.
    view = Utils.findRequiredView(source, R.id.ctv_next_check, "field 'ctvNextCheck' and method 'onViewClicked'");
    target.ctvNextCheck = Utils.castView(view, R.id.ctv_next_check, "field 'ctvNextCheck'", CheckedTextView.class);
    viewNextCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onViewClicked'");
    target.tvOther = Utils.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    viewOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back button is bound only for clicks; the activity has no field for it.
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
    CoordinatorAddStep3Activity target = this.target;
    // target is cleared before the fields and listeners, so a repeated unbind fails here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddTitle = null;
    target.ivYSReset = null;
    target.tvYSReset = null;
    target.ctvNextCheck = null;
    target.tvNext = null;
    target.tvOther = null;

    // Each listener is set to null before its reference is dropped, so later clicks on the
    // still-shown views no longer reach the activity.
    viewNextCheck.setOnClickListener(null);
    viewNextCheck = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewOther.setOnClickListener(null);
    viewOther = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
