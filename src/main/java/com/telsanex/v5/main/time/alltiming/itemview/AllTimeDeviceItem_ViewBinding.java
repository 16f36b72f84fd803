/*
 * Connects the AllTimeDeviceItem fields to views in its inflated layout and later releases them.
 * The constructor looks up each of the sixteen ids under the given source view and assigns the
 * result to the matching field. unbind sets those same sixteen fields back to null, so both lists
 * must stay in step with the @BindView declarations.
 */
package com.telsanex.v5.main.time.alltiming.itemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class AllTimeDeviceItem_ViewBinding implements Unbinder {
  private AllTimeDeviceItem target;

  @UiThread
  public AllTimeDeviceItem_ViewBinding(AllTimeDeviceItem target) {
    // Uses the item itself as the root to search. This matches AllTimeItem, where inflating into
    // the item returns the item as contentView.
    this(target, target);
  }

  @UiThread
  public AllTimeDeviceItem_ViewBinding(AllTimeDeviceItem target, View source) {
    this.target = target;

    // Every lookup is required: a missing id makes ButterKnife throw, and the quoted field name
    // goes into that error message. The AsType variants also cast to the given class, so a layout
    // element of another type fails here instead of at first use.
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.seeLayout = Utils.findRequiredViewAsType(source, R.id.see_layout, "field 'seeLayout'", RelativeLayout.class);
    target.swTime = Utils.findRequiredViewAsType(source, R.id.sw_time, "field 'swTime'", Switch.class);
    // The two divider fields are declared as plain View, so no cast is needed.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLineAll = Utils.findRequiredView(source, R.id.v_line_all, "field 'vLineAll'");
    target.tvTimeRepeat = Utils.findRequiredViewAsType(source, R.id.tv_time_repeat, "field 'tvTimeRepeat'", TextView.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", ImageView.class);
    target.tvCenterTime = Utils.findRequiredViewAsType(source, R.id.tv_center_time, "field 'tvCenterTime'", TextView.class);
    target.tvCenterControl = Utils.findRequiredViewAsType(source, R.id.tv_center_control, "field 'tvCenterControl'", TextView.class);
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
    target.tvTopControl = Utils.findRequiredViewAsType(source, R.id.tv_top_control, "field 'tvTopControl'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTimeDeviceItem target = this.target;
    // Clearing target before touching the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the item's references to its views. Any later use of them in
    // the item throws NullPointerException.
    target.deleteImage = null;
    target.seeLayout = null;
    target.swTime = null;
    target.vLine = null;
    target.vLineAll = null;
    target.tvTimeRepeat = null;
    target.ivCenter = null;
    target.tvCenterTime = null;
    target.tvCenterControl = null;
    target.llCenter = null;
    target.ivTop = null;
    target.tvTopTime = null;
    target.tvTopControl = null;
    target.llTop = null;
    target.clTime = null;
    target.swipeLayout = null;
  }
}
