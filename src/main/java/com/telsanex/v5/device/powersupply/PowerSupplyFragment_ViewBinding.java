/*
 * Connects PowerSupplyFragment's annotated fields to views in the inflated layout and sends taps
 * on the up arrow to onViewClick. The constructor looks up each required view by id and fails if
 * one is missing or has another type. unbind clears the fields and the listener, and can run only
 * once per binding.
 */
package com.telsanex.v5.device.powersupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.PowerView;

public class PowerSupplyFragment_ViewBinding implements Unbinder {
  private PowerSupplyFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewUpImage;

  @UiThread
  public PowerSupplyFragment_ViewBinding(final PowerSupplyFragment target, View source) {
    this.target = target;

    View view;
    target.powerView = Utils.findRequiredViewAsType(source, R.id.power_view, "field 'powerView'", PowerView.class);
    target.powerTv = Utils.findRequiredViewAsType(source, R.id.power_tv, "field 'powerTv'", HelveticaTextView.class);
    target.powerRootLayout = Utils.findRequiredViewAsType(source, R.id.power_layout, "field 'powerRootLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.up_image, "field 'upImage' and method 'onViewClick'");
    target.upImage = Utils.castView(view, R.id.up_image, "field 'upImage'", AppCompatImageView.class);
    viewUpImage = view;
    // A debouncing listener, so a quick double tap calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerSupplyFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.powerView = null;
    target.powerTv = null;
    target.powerRootLayout = null;
    target.upImage = null;

    viewUpImage.setOnClickListener(null);
    viewUpImage = null;
  }
}
