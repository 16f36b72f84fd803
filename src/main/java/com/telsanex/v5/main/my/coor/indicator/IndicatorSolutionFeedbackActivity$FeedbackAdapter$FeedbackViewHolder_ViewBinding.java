/*
 * Wires the three views of one feedback row into its holder's fields and clears them again. The
 * constructor looks each view up by id inside the row's root view and casts it to the field's
 * type, failing at once if a view is missing or has another type.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class IndicatorSolutionFeedbackActivity$FeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private IndicatorSolutionFeedbackActivity.FeedbackAdapter.FeedbackViewHolder target;

  @UiThread
  public IndicatorSolutionFeedbackActivity$FeedbackAdapter$FeedbackViewHolder_ViewBinding(IndicatorSolutionFeedbackActivity.FeedbackAdapter.FeedbackViewHolder target, View source) {
    this.target = target;

    target.ivFeedbackDevice = Utils.findRequiredViewAsType(source, R.id.iv_feedback_device, "field 'ivFeedbackDevice'", ImageView.class);
    target.tvFeedbackDevice = Utils.findRequiredViewAsType(source, R.id.tv_feedback_device, "field 'tvFeedbackDevice'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorSolutionFeedbackActivity.FeedbackAdapter.FeedbackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a second unbind call throw instead of
    // silently doing nothing.
    this.target = null;

    target.ivFeedbackDevice = null;
    target.tvFeedbackDevice = null;
    target.ivCheck = null;
  }
}
