/*
 * Binds StaticPriceSettingActivity's annotated fields to views in the given root and routes clicks
 * on the dynamic price row to onViewClicked. The constructor fills the fields and attaches the
 * listener, and unbind clears them again. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.telsanex.v5.device.setting.power;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class StaticPriceSettingActivity_ViewBinding implements Unbinder {
  private StaticPriceSettingActivity target;

  private View view2131297078;

  @UiThread
  public StaticPriceSettingActivity_ViewBinding(StaticPriceSettingActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaticPriceSettingActivity_ViewBinding(final StaticPriceSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
    target.etStaticPrice = Utils.findRequiredViewAsType(source, R.id.et_static_price, "field 'etStaticPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.item_dynamic_price, "field 'itemDynamicPrice' and method 'onViewClicked'");
    target.itemDynamicPrice = Utils.castView(view, R.id.item_dynamic_price, "field 'itemDynamicPrice'", ItemTextArrow.class);
    // Kept so unbind can remove the listener from this same view.
    view2131297078 = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not open the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaticPriceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above instead of touching views
    // again.
    this.target = null;

    target.dividerTop = null;
    target.etStaticPrice = null;
    target.itemDynamicPrice = null;
    target.llEdit = null;

    view2131297078.setOnClickListener(null);
    view2131297078 = null;
  }
}
