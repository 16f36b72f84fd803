/*
 * Wires SMPStep1Activity to its layout by finding the check box and the Next text view, storing
 * them in the activity's fields and routing clicks on both to onViewClicked. It uses debouncing
 * listeners. The two views are kept so that unbind can detach their listeners, clear the
 * activity's fields and drop the target. That clearing can happen only once.
 */
package com.telsanex.v5.main.my.coor.add.smp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SMPStep1Activity_ViewBinding implements Unbinder {
  private SMPStep1Activity target;

  private View view2131296629;

  private View view2131298262;

  @UiThread
  public SMPStep1Activity_ViewBinding(SMPStep1Activity target) {
    // This constructor searches from the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMPStep1Activity_ViewBinding(final SMPStep1Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ctv_next_check, "field 'ctvNextCheck' and method 'onViewClicked'");
    target.ctvNextCheck = Utils.castView(view, R.id.ctv_next_check, "field 'ctvNextCheck'", CheckedTextView.class);
    view2131296629 = view;
    // Both views share one handler, and onViewClicked tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131298262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SMPStep1Activity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctvNextCheck = null;
    target.tvNext = null;

    // Detaching the listeners stops later clicks from reaching the released activity.
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131298262.setOnClickListener(null);
    view2131298262 = null;
  }
}
