/*
 * Binds the activity's two lists, its title text, the custom item and the default button to its
 * fields. When no root is given, they are looked up under the window's decor view. Both clickable
 * views get a DebouncingOnClickListener that forwards to onViewClicked, and the views are kept so
 * unbind can remove those listeners. unbind clears the target reference first, then every field
 * and both listeners, so a repeated call throws IllegalStateException.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class IndicatorColorSettingActivity_ViewBinding implements Unbinder {
  private IndicatorColorSettingActivity target;

  private View itCustomView;

  private View btnDefaultView;

  @UiThread
  public IndicatorColorSettingActivity_ViewBinding(IndicatorColorSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndicatorColorSettingActivity_ViewBinding(final IndicatorColorSettingActivity target,
      View source) {
    this.target = target;

    target.rvPanel = Utils.findRequiredViewAsType(source, R.id.rv_panel, "field 'rvPanel'", RecyclerView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    View view;
    // One lookup serves both the field cast and the click listener, and its description names
    // both, so the error for a missing view mentions both uses.
    view = Utils.findRequiredView(source, R.id.it_custom, "field 'itCustom' and method 'onViewClicked'");
    target.itCustom = Utils.castView(view, R.id.it_custom, "field 'itCustom'", ItemTextArrow.class);
    itCustomView = view;
    // DebouncingOnClickListener filters rapid repeated taps before passing the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_default, "field 'btnDefault' and method 'onViewClicked'");
    target.btnDefault = Utils.castView(view, R.id.btn_default, "field 'btnDefault'", HelveticaTextView.class);
    btnDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorColorSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPanel = null;
    target.tvSelect = null;
    target.rvColor = null;
    target.itCustom = null;
    target.btnDefault = null;

    // Removing the listeners lets go of the anonymous classes that hold the activity.
    itCustomView.setOnClickListener(null);
    itCustomView = null;
    btnDefaultView.setOnClickListener(null);
    btnDefaultView = null;
  }
}
