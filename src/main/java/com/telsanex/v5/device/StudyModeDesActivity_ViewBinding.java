/*
 * Binds StudyModeDesActivity's four view fields and sends clicks on the checkbox and confirm
 * button to its itemClick method. It keeps the two clickable views so unbind can remove their
 * listeners, then clears every field.
 */
package com.telsanex.v5.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class StudyModeDesActivity_ViewBinding implements Unbinder {
  private StudyModeDesActivity target;

  /**
   * Holds the checkbox view so its click listener can be removed in unbind.
   */
  private View view2131296510;

  /**
   * Holds the confirm button view so its click listener can be removed in unbind.
   */
  private View view2131297977;

  @UiThread
  public StudyModeDesActivity_ViewBinding(StudyModeDesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyModeDesActivity_ViewBinding(final StudyModeDesActivity target, View source) {
    this.target = target;

    View view;
    target.htvButtonStudy = Utils.findRequiredViewAsType(source, R.id.htv_button_study, "field 'htvButtonStudy'", HelveticaTextView.class);
    target.llButtonChange = Utils.findRequiredViewAsType(source, R.id.ll_button_change, "field 'llButtonChange'", LinearLayout.class);
    // The checkbox is looked up as a plain view first, so the same reference serves both the typed
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'itemClick'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", AppCompatImageView.class);
    view2131296510 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap does not toggle the checkbox twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'itemClick'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", HelveticaTextView.class);
    view2131297977 = view;
    // Both listeners call the same itemClick, which tells the checkbox and the confirm button
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyModeDesActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.htvButtonStudy = null;
    target.llButtonChange = null;
    target.checkbox = null;
    target.sureBtn = null;

    // Removing the listeners stops the views from calling itemClick on an activity whose bindings
    // have been cleared.
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131297977.setOnClickListener(null);
    view2131297977 = null;
  }
}
