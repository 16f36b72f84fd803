/*
 * Binds DynamicPriceActivity's views by ID and wires up its two click handlers, then undoes both
 * on unbind. The constructor looks up each view under source, assigns the activity's fields and
 * attaches debouncing click listeners that call onViewClicked and onClickedAddView. The clickable
 * views are kept so unbind can detach those listeners. The single-argument constructor binds
 * against the window's decor view, so the activity's content view must already be set.
 */
package com.telsanex.v5.device.setting.power;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class DynamicPriceActivity_ViewBinding implements Unbinder {
  private DynamicPriceActivity target;

  /**
   * view2131297079 keeps the unit row and view2131297325 keeps the add-range row, so that unbind
   * can clear their listeners.
   */
  private View view2131297079;
  private View view2131297325;

  @UiThread
  public DynamicPriceActivity_ViewBinding(DynamicPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPriceActivity_ViewBinding(final DynamicPriceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when its ID is missing from the layout.
    target.rlDynamicPrice = Utils.findRequiredViewAsType(source, R.id.rl_dynamic_price, "field 'rlDynamicPrice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.item_dynamic_price_unit, "field 'itemDynamicPriceUnit' and method 'onViewClicked'");
    target.itemDynamicPriceUnit = Utils.castView(view, R.id.item_dynamic_price_unit, "field 'itemDynamicPriceUnit'", ItemTextArrow.class);
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_range, "field 'llAddRange' and method 'onClickedAddView'");
    target.llAddRange = Utils.castView(view, R.id.ll_add_range, "field 'llAddRange'", RelativeLayout.class);
    view2131297325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedAddView();
      }
    });
    target.rlRecyclerview = Utils.findRequiredViewAsType(source, R.id.rl_recyclerview, "field 'rlRecyclerview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPriceActivity target = this.target;
    // A second unbind throws because target is already cleared; clearing it first makes each
    // binding usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDynamicPrice = null;
    target.itemDynamicPriceUnit = null;
    target.llAddRange = null;
    target.rlRecyclerview = null;

    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131297325.setOnClickListener(null);
    view2131297325 = null;
  }
}
