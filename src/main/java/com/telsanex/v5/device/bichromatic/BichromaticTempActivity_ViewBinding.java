/*
 * Binds the activity's five view fields to views looked up by id under a root view, and clears
 * them on unbind. findRequiredViewAsType fails when a view is missing or has the wrong type,
 * naming the quoted field in its message.
 */
package com.telsanex.v5.device.bichromatic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ColorTempVerticalSeekbar;
import com.telsanex.v5.widget.itemview.ColorLayout;
import com.telsanex.v5.widget.itemview.VerticalSeekBar;

public class BichromaticTempActivity_ViewBinding implements Unbinder {
  private BichromaticTempActivity target;

  @UiThread
  public BichromaticTempActivity_ViewBinding(BichromaticTempActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BichromaticTempActivity_ViewBinding(BichromaticTempActivity target, View source) {
    this.target = target;

    target.tvBrightnessProgress = Utils.findRequiredViewAsType(source, R.id.tv_brightness_progress, "field 'tvBrightnessProgress'", HelveticaTextView.class);
    target.seekBarBrightness = Utils.findRequiredViewAsType(source, R.id.seek_bar_brightness, "field 'seekBarBrightness'", VerticalSeekBar.class);
    target.tvColorTempProgress = Utils.findRequiredViewAsType(source, R.id.tv_color_temp_progress, "field 'tvColorTempProgress'", HelveticaTextView.class);
    target.seekBarColorTemp = Utils.findRequiredViewAsType(source, R.id.seek_bar_color_temp, "field 'seekBarColorTemp'", ColorTempVerticalSeekbar.class);
    target.colorLayout = Utils.findRequiredViewAsType(source, R.id.color_layout, "field 'colorLayout'", ColorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BichromaticTempActivity target = this.target;
    // target is nulled below, so a second call to unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrightnessProgress = null;
    target.seekBarBrightness = null;
    target.tvColorTempProgress = null;
    target.seekBarColorTemp = null;
    target.colorLayout = null;
  }
}
