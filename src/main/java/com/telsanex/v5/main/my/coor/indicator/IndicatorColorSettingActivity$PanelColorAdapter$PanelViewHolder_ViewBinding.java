/*
 * Finds the panel image in one panel row and assigns it to the holder's ivPanel field; a missing
 * or mistyped view makes the lookup throw. unbind clears the holder reference and then the field,
 * and calling it again throws IllegalStateException because the reference is already null.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class IndicatorColorSettingActivity$PanelColorAdapter$PanelViewHolder_ViewBinding implements Unbinder {
  private IndicatorColorSettingActivity.PanelColorAdapter.PanelViewHolder target;

  @UiThread
  public IndicatorColorSettingActivity$PanelColorAdapter$PanelViewHolder_ViewBinding(
      IndicatorColorSettingActivity.PanelColorAdapter.PanelViewHolder target, View source) {
    this.target = target;

    target.ivPanel = Utils.findRequiredViewAsType(source, R.id.iv_panel, "field 'ivPanel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorColorSettingActivity.PanelColorAdapter.PanelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPanel = null;
  }
}
