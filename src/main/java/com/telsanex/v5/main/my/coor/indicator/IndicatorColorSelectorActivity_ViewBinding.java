/*
 * Fills the six view fields of IndicatorColorSelectorActivity from its layout and clears them on
 * unbind. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each lookup throws if the id is missing or the view is not the expected
 * class, naming the field in the message.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.uimodule.colorselecter.CircleSelectFrame;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.CircleImageView;
import com.telsanex.v5.widget.ColorSeekBar;

public class IndicatorColorSelectorActivity_ViewBinding implements Unbinder {
  private IndicatorColorSelectorActivity target;

  @UiThread
  public IndicatorColorSelectorActivity_ViewBinding(IndicatorColorSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndicatorColorSelectorActivity_ViewBinding(IndicatorColorSelectorActivity target,
      View source) {
    this.target = target;

    target.lightSeekBar = Utils.findRequiredViewAsType(source, R.id.light_seek_bar, "field 'lightSeekBar'", ColorSeekBar.class);
    target.warmSeekBar = Utils.findRequiredViewAsType(source, R.id.warm_seek_bar, "field 'warmSeekBar'", ColorSeekBar.class);
    target.colorSelectFrame = Utils.findRequiredViewAsType(source, R.id.color_select_frame, "field 'colorSelectFrame'", CircleSelectFrame.class);
    target.colorEt = Utils.findRequiredViewAsType(source, R.id.color_et, "field 'colorEt'", HelveticaEditText.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", FrameLayout.class);
    target.colorBgImage = Utils.findRequiredViewAsType(source, R.id.color_bg_image, "field 'colorBgImage'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be cleared first, which makes a second
    // unbind throw instead of touching the views again.
    IndicatorColorSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the bindings end.
    target.lightSeekBar = null;
    target.warmSeekBar = null;
    target.colorSelectFrame = null;
    target.colorEt = null;
    target.addLayout = null;
    target.colorBgImage = null;
  }
}
