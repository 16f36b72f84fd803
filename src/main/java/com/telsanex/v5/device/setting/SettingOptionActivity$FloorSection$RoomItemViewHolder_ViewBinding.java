/*
 * Attaches the five views of one room row to its view holder and detaches them again. The
 * constructor looks up each view by id in the row's root view and stores it on the holder. A
 * missing view throws, naming the field, and so does a view of the wrong type for leftText or
 * checkImage. unbind can run only once per binding.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SettingOptionActivity$FloorSection$RoomItemViewHolder_ViewBinding implements Unbinder {
  private SettingOptionActivity.FloorSection.RoomItemViewHolder target;

  @UiThread
  public SettingOptionActivity$FloorSection$RoomItemViewHolder_ViewBinding(SettingOptionActivity.FloorSection.RoomItemViewHolder target,
      View source) {
    this.target = target;

    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", HelveticaTextView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", AppCompatImageView.class);
    target.dividerBottomPadding = Utils.findRequiredView(source, R.id.divider_bottom_padding, "field 'dividerBottomPadding'");
    target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingOptionActivity.FloorSection.RoomItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind call hits the null
    // check above and throws.
    this.target = null;

    target.dividerTop = null;
    target.leftText = null;
    target.checkImage = null;
    target.dividerBottomPadding = null;
    target.dividerBottom = null;
  }
}
