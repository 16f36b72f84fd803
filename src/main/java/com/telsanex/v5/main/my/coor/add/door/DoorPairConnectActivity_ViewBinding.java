/*
 * Binds DoorPairConnectActivity's title, hint image, hint text, checkbox and Next views from a
 * source view. Clicks on the checkbox, on Next and on the hb_alarm_btn_back view all go to its
 * onViewClicked. Each clickable view is kept in a field so that unbind can clear its listener;
 * unbind also nulls the activity's bound fields and can run only once.
 */
package com.telsanex.v5.main.my.coor.add.door;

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

public class DoorPairConnectActivity_ViewBinding implements Unbinder {
  private DoorPairConnectActivity target;

  private View view2131296861;

  private View view2131296629;

  private View view2131298262;

  /**
   * The window's decor view is the search root, so every bound id must already be in the
   * activity's content.
   */
  @UiThread
  public DoorPairConnectActivity_ViewBinding(DoorPairConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorPairConnectActivity_ViewBinding(final DoorPairConnectActivity target, View source) {
    this.target = target;

    View view;
    // Views that only display are found and type-checked in one call, so a missing id or wrong
    // type fails during binding and not on later use.
    target.tvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'tvAddTitle'", TextView.class);
    target.ivYSReset = Utils.findRequiredViewAsType(source, R.id.iv_ys_reset, "field 'ivYSReset'", ImageView.class);
    target.tvYSReset = Utils.findRequiredViewAsType(source, R.id.tv_ys_reset, "field 'tvYSReset'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctv_next_check, "field 'ctvNextCheck' and method 'onViewClicked'");
    target.ctvNextCheck = Utils.castView(view, R.id.ctv_next_check, "field 'ctvNextCheck'", CheckedTextView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131298262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view has no field on the activity, only a click route, so it is found without a
    // cast and kept here alone.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    view2131296861 = view;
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
    DoorPairConnectActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity must not touch these views after onDestroy has unbound
    // them.
    target.tvAddTitle = null;
    target.ivYSReset = null;
    target.tvYSReset = null;
    target.ctvNextCheck = null;
    target.tvNext = null;

    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131298262.setOnClickListener(null);
    view2131298262 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
