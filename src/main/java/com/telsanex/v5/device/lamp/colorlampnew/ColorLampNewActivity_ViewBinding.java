/*
 * Butter Knife binding that assigns the activity's three view fields from its layout and sets them
 * back to null on unbind.
 */
package com.telsanex.v5.device.lamp.colorlampnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.LightVerticalSeekbar;
import com.telsanex.v5.widget.itemview.ColorLayout;

public class ColorLampNewActivity_ViewBinding implements Unbinder {
  private ColorLampNewActivity target;

  @UiThread
  public ColorLampNewActivity_ViewBinding(ColorLampNewActivity target) {
    // Uses the window decor view, so the content view must already be set before this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorLampNewActivity_ViewBinding(ColorLampNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or its view has a different
    // type.
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'percentageTextView'", HelveticaTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", LightVerticalSeekbar.class);
    target.colorLayout = Utils.findRequiredViewAsType(source, R.id.color_layout, "field 'colorLayout'", ColorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorLampNewActivity target = this.target;
    // A second unbind throws, since the target reference is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentageTextView = null;
    target.seekBar = null;
    target.colorLayout = null;
  }
}
