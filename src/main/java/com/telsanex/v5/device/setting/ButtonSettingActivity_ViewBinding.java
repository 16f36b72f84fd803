/*
 * Wires ButtonSettingActivity's three bound views from its layout and routes clicks on the content
 * row to onViewClicked. The click listener is a DebouncingOnClickListener, which ignores rapid
 * repeat clicks. unbind nulls the fields and removes that listener, and it may be called only
 * once.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

public class ButtonSettingActivity_ViewBinding implements Unbinder {
  private ButtonSettingActivity target;

  /**
   * Held so unbind can detach the click listener from the same view.
   */
  private View itemShowButtonContentView;

  @UiThread
  public ButtonSettingActivity_ViewBinding(ButtonSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ButtonSettingActivity_ViewBinding(final ButtonSettingActivity target, View source) {
    this.target = target;

    View view;
    target.itemShowButtonInfo = Utils.findRequiredViewAsType(source, R.id.item_show_button_info, "field 'itemShowButtonInfo'", ItemSwitch.class);
    target.tvShowButton = Utils.findRequiredViewAsType(source, R.id.tv_show_button, "field 'tvShowButton'", TextView.class);
    // The row is both a field and a click target, so it is found once as a plain View and then
    // cast to ItemTextArrow.
    view = Utils.findRequiredView(source, R.id.item_show_button_content, "field 'itemShowButtonContent' and method 'onViewClicked'");
    target.itemShowButtonContent = Utils.castView(view, R.id.item_show_button_content, "field 'itemShowButtonContent'", ItemTextArrow.class);
    itemShowButtonContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonSettingActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemShowButtonInfo = null;
    target.tvShowButton = null;
    target.itemShowButtonContent = null;

    itemShowButtonContentView.setOnClickListener(null);
    itemShowButtonContentView = null;
  }
}
