/*
 * Binds AddPatternActivity's views from a given root view. It assigns the name field and the icon
 * item, and attaches debounced click listeners that call onViewClicked and go2msgBook. The clicked
 * views are kept so that unbind can detach their listeners and null the fields.
 */
package com.telsanex.v5.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemIconArrow;

public class AddPatternActivity_ViewBinding implements Unbinder {
  private AddPatternActivity target;

  private View itPatternIconView;

  private View settingMsgMoreView;

  @UiThread
  public AddPatternActivity_ViewBinding(AddPatternActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPatternActivity_ViewBinding(final AddPatternActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a wrong view type throws at bind time.
    target.etPatternName = Utils.findRequiredViewAsType(source, R.id.et_pattern_name, "field 'etPatternName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.it_pattern_icon, "field 'itPatternIcon' and method 'onViewClicked'");
    target.itPatternIcon = Utils.castView(view, R.id.it_pattern_icon, "field 'itPatternIcon'", ItemIconArrow.class);
    itPatternIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_msg_more, "method 'go2msgBook'");
    settingMsgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go2msgBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPatternActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPatternName = null;
    target.itPatternIcon = null;

    itPatternIconView.setOnClickListener(null);
    itPatternIconView = null;
    settingMsgMoreView.setOnClickListener(null);
    settingMsgMoreView = null;
  }
}
