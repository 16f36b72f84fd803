/*
 * Connects a WXPayEntryActivity to its layout. The constructor finds a RecyclerView and two
 * HelveticaTextView children and writes them into the activity's fields. It then gives three
 * clickable views debounced listeners that all call the activity's onViewClicked with the tapped
 * view, so that method must tell them apart by the view itself. unbind undoes each step and may
 * run only once per binding.
 */
package com.telsanex.v3.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v3.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View viewWxPay;

  private View viewAliPay;

  private View viewPayInstructions;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this ID exists or it is not a RecyclerView; the text names the field
    // in that error.
    target.rvPackage = Utils.findRequiredViewAsType(source, R.id.rv_package, "field 'rvPackage'", RecyclerView.class);
    target.tvSelectedPackage = Utils.findRequiredViewAsType(source, R.id.tv_selected_package, "field 'tvSelectedPackage'", HelveticaTextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", HelveticaTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wx_pay, "method 'onViewClicked'");
    viewWxPay = view;
    // Repeated taps in quick succession reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali_pay, "method 'onViewClicked'");
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_instructions, "method 'onViewClicked'");
    viewPayInstructions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity target = this.target;
    // Clearing target first makes any second call fail here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPackage = null;
    target.tvSelectedPackage = null;
    target.tvPay = null;

    // Removing the listener drops the view's reference to the activity held through the anonymous
    // class.
    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewPayInstructions.setOnClickListener(null);
    viewPayInstructions = null;
  }
}
