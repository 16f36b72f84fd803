/*
 * Looks up the two color circles and the check mark inside one color row and stores them in the
 * holder's fields. Utils.findRequiredViewAsType throws when a view is absent or of the wrong type.
 * unbind drops the holder reference first and then nulls the fields, so a second call finds no
 * target and throws IllegalStateException.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.CircleColorView;

public class IndicatorColorSettingActivity$ColorSelectAdapter$ColorSelectViewHolder_ViewBinding implements Unbinder {
  private IndicatorColorSettingActivity.ColorSelectAdapter.ColorSelectViewHolder target;

  @UiThread
  public IndicatorColorSettingActivity$ColorSelectAdapter$ColorSelectViewHolder_ViewBinding(
      IndicatorColorSettingActivity.ColorSelectAdapter.ColorSelectViewHolder target, View source) {
    this.target = target;

    target.cv1 = Utils.findRequiredViewAsType(source, R.id.cv1, "field 'cv1'", CircleColorView.class);
    target.cv2 = Utils.findRequiredViewAsType(source, R.id.cv2, "field 'cv2'", CircleColorView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorColorSettingActivity.ColorSelectAdapter.ColorSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so each binding can be unbound only once.
    this.target = null;

    target.cv1 = null;
    target.cv2 = null;
    target.checkImage = null;
  }
}
