/*
 * Connects the twelve AllTimePatternItem fields to views in its layout and later releases them.
 * The constructor looks up each id under the source view and stores the result in its field.
 * unbind nulls the same twelve fields, so both lists must match the @BindView declarations.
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

public class AllTimePatternItem_ViewBinding implements Unbinder {
  private AllTimePatternItem target;

  @UiThread
  public AllTimePatternItem_ViewBinding(AllTimePatternItem target) {
    // The item is its own lookup root, because the layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public AllTimePatternItem_ViewBinding(AllTimePatternItem target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes these required lookups throw with the
    // quoted field name in the message.
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.seeLayout = Utils.findRequiredViewAsType(source, R.id.see_layout, "field 'seeLayout'", RelativeLayout.class);
    target.swTime = Utils.findRequiredViewAsType(source, R.id.sw_time, "field 'swTime'", Switch.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLineAll = Utils.findRequiredView(source, R.id.v_line_all, "field 'vLineAll'");
    target.tvTimeRepeat = Utils.findRequiredViewAsType(source, R.id.tv_time_repeat, "field 'tvTimeRepeat'", TextView.class);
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
    AllTimePatternItem target = this.target;
    // Nulling target first means a repeated unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the item holds no view references, so its methods that touch views would throw
    // NullPointerException.
    target.deleteImage = null;
    target.seeLayout = null;
    target.swTime = null;
    target.vLine = null;
    target.vLineAll = null;
    target.tvTimeRepeat = null;
    target.ivTop = null;
    target.tvTopTime = null;
    target.tvTopControl = null;
    target.llTop = null;
    target.clTime = null;
    target.swipeLayout = null;
  }
}
