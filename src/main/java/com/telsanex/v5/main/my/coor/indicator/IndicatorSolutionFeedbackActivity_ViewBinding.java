/*
 * Connects the activity's list and restore-defaults views to its fields and sends taps on the
 * restore view to onViewClicked. The one-argument constructor searches the window's decor view.
 * The two-argument one finds each id in source and throws if a view is missing or has the wrong
 * type. Taps go through a debouncing listener, which drops repeat clicks that come in quick
 * succession.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class IndicatorSolutionFeedbackActivity_ViewBinding implements Unbinder {
  private IndicatorSolutionFeedbackActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View defaultFeedbackView;

  @UiThread
  public IndicatorSolutionFeedbackActivity_ViewBinding(IndicatorSolutionFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndicatorSolutionFeedbackActivity_ViewBinding(final IndicatorSolutionFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'rvFeedback'", RecyclerView.class);
    // The description names both the field and the method, so a missing view is reported for both
    // uses.
    view = Utils.findRequiredView(source, R.id.tv_default_feedback, "field 'tvDefaultFeedback' and method 'onViewClicked'");
    target.tvDefaultFeedback = Utils.castView(view, R.id.tv_default_feedback, "field 'tvDefaultFeedback'", TextView.class);
    defaultFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorSolutionFeedbackActivity target = this.target;
    // Throws on a second unbind because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFeedback = null;
    target.tvDefaultFeedback = null;

    // Removing the listener stops later taps from calling into an activity whose fields are now
    // null.
    defaultFeedbackView.setOnClickListener(null);
    defaultFeedbackView = null;
  }
}
