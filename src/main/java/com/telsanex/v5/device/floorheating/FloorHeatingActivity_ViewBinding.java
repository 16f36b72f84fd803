/*
 * Connects the floor-heating screen's views to fields on the activity, attaches the back, settings
 * and power click handlers, and undoes all of it in unbind. The one-argument constructor looks
 * views up under the window's decor view, so the activity's layout must already be set. The
 * two-argument form can bind against any root view. The three clickable views are also kept here
 * so unbind can detach their listeners, while the other views are only stored on the target.
 * unbind works once, and a second call throws.
 */
package com.telsanex.v5.device.floorheating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.bubbleupview.BubbleUpView;
import com.telsanex.uimodule.bubbleupview.FloorNumberScroller;
import com.telsanex.uimodule.bubbleupview.ScrollRuleView;
import com.telsanex.v5.R;

public class FloorHeatingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and that null is how a repeated unbind is detected.
   */
  private FloorHeatingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the settings and power fields below
   * serve the same purpose.
   */
  private View viewFloorHeatingBack;

  private View viewFloorHeatingPower;

  private View viewFloorHeatingSet;

  @UiThread
  public FloorHeatingActivity_ViewBinding(FloorHeatingActivity target) {
    // Delegates to the two-argument form with the decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorHeatingActivity_ViewBinding(final FloorHeatingActivity target, View source) {
    this.target = target;

    View view;
    target.bubbleUpView = Utils.findRequiredViewAsType(source, R.id.floor_heating_bubble_bg, "field 'bubbleUpView'", BubbleUpView.class);
    target.numberScroller = Utils.findRequiredViewAsType(source, R.id.floor_heating_number, "field 'numberScroller'", FloorNumberScroller.class);
    target.scrollRuleView = Utils.findRequiredViewAsType(source, R.id.scroll_rule_view, "field 'scrollRuleView'", ScrollRuleView.class);
    // One view backs both the btnBack field and the onBack handler, so it is found once, then cast
    // and stored, and only then given a listener.
    view = Utils.findRequiredView(source, R.id.floor_heating_back, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.floor_heating_back, "field 'btnBack'", ImageView.class);
    viewFloorHeatingBack = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still pending, so fast double taps do not call onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.floor_heating_set, "field 'btnSet' and method 'showSetting'");
    target.btnSet = Utils.castView(view, R.id.floor_heating_set, "field 'btnSet'", ImageView.class);
    viewFloorHeatingSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSetting();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.floor_heating_title, "field 'title'", HelveticaTextView.class);
    target.waring = Utils.findRequiredViewAsType(source, R.id.floor_heating_waring, "field 'waring'", HelveticaTextView.class);
    target.dividerView = Utils.findRequiredViewAsType(source, R.id.floor_heating_toolbar_divider, "field 'dividerView'", ImageView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.floor_heating_fullbg, "field 'constraintLayout'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.floor_heating_toolbar, "field 'toolbar'", LinearLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.floor_heating_info, "field 'info'", HelveticaTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_floor_heating_mode, "field 'recyclerView'", RecyclerView.class);
    // The power button is bound the same way as back and settings, and its click calls openClick
    // on the activity.
    view = Utils.findRequiredView(source, R.id.floor_heating_power, "field 'power' and method 'openClick'");
    target.power = Utils.castView(view, R.id.floor_heating_power, "field 'power'", HelveticaButton.class);
    viewFloorHeatingPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorHeatingActivity target = this.target;
    // Clearing the target first and checking it here makes a second unbind fail loudly instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubbleUpView = null;
    target.numberScroller = null;
    target.scrollRuleView = null;
    target.btnBack = null;
    target.btnSet = null;
    target.title = null;
    target.waring = null;
    target.dividerView = null;
    target.constraintLayout = null;
    target.toolbar = null;
    target.info = null;
    target.recyclerView = null;
    target.power = null;

    // The anonymous listeners hold the activity, so detaching them keeps the views from pointing
    // back to it after unbinding.
    viewFloorHeatingBack.setOnClickListener(null);
    viewFloorHeatingBack = null;
    viewFloorHeatingSet.setOnClickListener(null);
    viewFloorHeatingSet = null;
    viewFloorHeatingPower.setOnClickListener(null);
    viewFloorHeatingPower = null;
  }
}
