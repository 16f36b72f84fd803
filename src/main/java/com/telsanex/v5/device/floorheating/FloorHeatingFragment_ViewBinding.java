/*
 * Binds the floor-heating fragment's views and click handlers from a given root view, and later
 * undoes that binding. The constructor looks up each required view by id, stores it in the
 * fragment's fields and attaches two debounced click listeners. unbind may run only once after
 * that; it clears the fields and detaches both listeners.
 */
package com.telsanex.v5.device.floorheating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.bubbleupview.FloorNumberScroller;
import com.telsanex.uimodule.bubbleupview.ScrollRuleView;
import com.telsanex.v5.R;

public class FloorHeatingFragment_ViewBinding implements Unbinder {
  private FloorHeatingFragment target;

  /**
   * Kept so unbind can detach the listener from the power view after the fragment's own field has
   * been cleared.
   */
  private View powerClickable;

  private View upImageClickable;

  @UiThread
  public FloorHeatingFragment_ViewBinding(final FloorHeatingFragment fragment, View source) {
    target = fragment;

    View view;
    fragment.numberScroller = Utils.findRequiredViewAsType(source, R.id.floor_heating_number, "field 'numberScroller'", FloorNumberScroller.class);
    fragment.scrollRuleView = Utils.findRequiredViewAsType(source, R.id.scroll_rule_view, "field 'scrollRuleView'", ScrollRuleView.class);
    fragment.info = Utils.findRequiredViewAsType(source, R.id.floor_heating_info, "field 'info'", HelveticaTextView.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_floor_heating_mode, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is not under source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.floor_heating_power, "field 'power' and method 'openClick'");
    fragment.power = Utils.castView(view, R.id.floor_heating_power, "field 'power'", HelveticaButton.class);
    powerClickable = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one burst of taps reaches
    // openClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.openClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.up_image, "field 'upImage' and method 'onViewClick'");
    fragment.upImage = Utils.castView(view, R.id.up_image, "field 'upImage'", AppCompatImageView.class);
    upImageClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorHeatingFragment target = this.target;
    // target is set to null just below, so a second unbind call throws here before anything else
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberScroller = null;
    target.scrollRuleView = null;
    target.info = null;
    target.recyclerView = null;
    target.power = null;
    target.upImage = null;

    // Both listeners hold the final fragment reference, so clearing them drops the view's link
    // back to the fragment.
    powerClickable.setOnClickListener(null);
    powerClickable = null;
    upImageClickable.setOnClickListener(null);
    upImageClickable = null;
  }
}
