/*
 * Fills a TimeLineAdapter row holder's timeLineItemView field from its row view, and clears it
 * again on unbind.
 */
package com.telsanex.v5.main.time;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.TimeLineItemView;

public class TimeLineAdapter$TimeLineItemViewHolder_ViewBinding implements Unbinder {
  private TimeLineAdapter.TimeLineItemViewHolder target;

  @UiThread
  public TimeLineAdapter$TimeLineItemViewHolder_ViewBinding(TimeLineAdapter.TimeLineItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if item_timeline is absent or is not a TimeLineItemView, so every row layout must
    // contain it.
    target.timeLineItemView = Utils.findRequiredViewAsType(source, R.id.item_timeline, "field 'timeLineItemView'", TimeLineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.TimeLineItemViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeLineItemView = null;
  }
}
