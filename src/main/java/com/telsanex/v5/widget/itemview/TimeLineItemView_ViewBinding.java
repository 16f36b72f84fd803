/*
 * Binds TimeLineItemView's view fields to the children with matching ids in a source view, and
 * clears them again on unbind. Each lookup goes through ButterKnife's required-view helpers, which
 * throw when the id is missing or has another type, naming the given field description in the
 * message.
 */
package com.telsanex.v5.widget.itemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class TimeLineItemView_ViewBinding implements Unbinder {
  private TimeLineItemView target;

  @UiThread
  public TimeLineItemView_ViewBinding(TimeLineItemView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public TimeLineItemView_ViewBinding(TimeLineItemView target, View source) {
    this.target = target;

    target.rlTimeLine = Utils.findRequiredViewAsType(source, R.id.rl_time_line, "field 'rlTimeLine'", RelativeLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivTimeLine = Utils.findRequiredViewAsType(source, R.id.iv_time_line, "field 'ivTimeLine'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.linkageSwitchTv = Utils.findRequiredViewAsType(source, R.id.linkage_switch_tv, "field 'linkageSwitchTv'", TextView.class);
    target.swAction = Utils.findRequiredViewAsType(source, R.id.sw_action, "field 'swAction'", Switch.class);
    target.clTimeActionItem = Utils.findRequiredViewAsType(source, R.id.cl_time_action_item, "field 'clTimeActionItem'", ConstraintLayout.class);
    target.rlTimeLineBottom = Utils.findRequiredViewAsType(source, R.id.rl_time_line_bottom, "field 'rlTimeLineBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineItemView target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the item view no longer refers to its children through these
    // fields.
    target.rlTimeLine = null;
    target.vLine = null;
    target.ivTimeLine = null;
    target.tvTime = null;
    target.tvRoom = null;
    target.tvAction = null;
    target.linkageSwitchTv = null;
    target.swAction = null;
    target.clTimeActionItem = null;
    target.rlTimeLineBottom = null;
  }
}
