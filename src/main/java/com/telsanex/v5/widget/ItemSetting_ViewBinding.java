/*
 * Connects ItemSetting to its inflated views. It finds each view by id and writes it straight into
 * ItemSetting's package-private fields, and unbind clears those fields again.
 * Utils.findRequiredView and findRequiredViewAsType throw when an id is absent, or, for the typed
 * form, when the view has another class. The quoted field text goes into that error, so a layout
 * lacking any of the ten ids fails at bind time.
 */
package com.telsanex.v5.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ItemSetting_ViewBinding implements Unbinder {
  private ItemSetting target;

  /**
   * Uses the target as its own source view, which works because ItemSetting is itself a View.
   */
  @UiThread
  public ItemSetting_ViewBinding(ItemSetting target) {
    this(target, target);
  }

  /**
   * ItemSetting's ButterKnife.bind(this, root) reaches this constructor. Because inflate attached
   * the layout to the row, root is the row itself.
   */
  @UiThread
  public ItemSetting_ViewBinding(ItemSetting target, View source) {
    this.target = target;

    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
    target.dividerTopPadding = Utils.findRequiredView(source, R.id.divider_top_padding, "field 'dividerTopPadding'");
    target.leftImageIcon = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImageIcon'", ImageView.class);
    target.imgRedDot = Utils.findRequiredViewAsType(source, R.id.img_red_dot, "field 'imgRedDot'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'titleNameTv'", HelveticaTextView.class);
    target.rightImageIcon = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImageIcon'", ImageView.class);
    target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    target.dividerBottomPadding = Utils.findRequiredView(source, R.id.divider_bottom_padding, "field 'dividerBottomPadding'");
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", RelativeLayout.class);
    target.rightValue = Utils.findRequiredViewAsType(source, R.id.right_value, "field 'rightValue'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSetting target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    // After unbind every bound field of ItemSetting is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dividerTop = null;
    target.dividerTopPadding = null;
    target.leftImageIcon = null;
    target.imgRedDot = null;
    target.titleNameTv = null;
    target.rightImageIcon = null;
    target.dividerBottom = null;
    target.dividerBottomPadding = null;
    target.detailLayout = null;
    target.rightValue = null;
  }
}
