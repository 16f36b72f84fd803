/*
 * Wires BusinessActivity's three row fields to views under a root view and forwards their clicks
 * to onViewClicked. Each clicked view is kept so unbind can detach its listener. unbind also nulls
 * the row fields, and a second call throws.
 */
package com.telsanex.v5.main.my.aboutinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class BusinessActivity_ViewBinding implements Unbinder {
  private BusinessActivity target;

  /**
   * One stored view per clickable row, used only by unbind to clear listeners.
   */
  private View view2131297976;

  private View view2131297594;

  private View view2131296745;

  @UiThread
  public BusinessActivity_ViewBinding(BusinessActivity target) {
    // The activity's decor view serves as the lookup root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessActivity_ViewBinding(final BusinessActivity target, View source) {
    this.target = target;

    View view;
    // Each row is found as a required view, cast to ItemTextArrow and given a debouncing listener;
    // a missing id or another view type makes binding throw.
    view = Utils.findRequiredView(source, R.id.success_web, "field 'successWeb' and method 'onViewClicked'");
    target.successWeb = Utils.castView(view, R.id.success_web, "field 'successWeb'", ItemTextArrow.class);
    view2131297976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qudao_web, "field 'qudaoWeb' and method 'onViewClicked'");
    target.qudaoWeb = Utils.castView(view, R.id.qudao_web, "field 'qudaoWeb'", ItemTextArrow.class);
    view2131297594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fangchan_web, "field 'fangchanWeb' and method 'onViewClicked'");
    target.fangchanWeb = Utils.castView(view, R.id.fangchan_web, "field 'fangchanWeb'", ItemTextArrow.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessActivity target = this.target;
    // Throws on a second call because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.successWeb = null;
    target.qudaoWeb = null;
    target.fangchanWeb = null;

    // Clearing the listeners lets the views drop the listeners that refer back to the activity.
    view2131297976.setOnClickListener(null);
    view2131297976 = null;
    view2131297594.setOnClickListener(null);
    view2131297594 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
  }
}
