/*
 * Attaches the air-conditioner activity's layout views to the activity's fields and connects the
 * lock and open buttons to the activity's click handlers; unbind later undoes all of it. The
 * one-argument constructor passes the window's decor view to the two-argument one. That
 * constructor finds each required view by id, casts it to the field's type and stores it on the
 * target. For the two clickable buttons it also keeps the view in this binding, so unbind can
 * remove their listeners. Bind once after the layout is set and call unbind once.
 */
package com.telsanex.v5.device.airconditioner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.circlebtnseek.TravelView;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;

public class AirConditionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private AirConditionActivity target;

  /**
   * Kept apart from target.btnLock so unbind can still remove the listener after it has cleared
   * the activity's fields.
   */
  private View viewBtnLock;

  private View viewBtnOpen;

  @UiThread
  public AirConditionActivity_ViewBinding(AirConditionActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // full screen content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirConditionActivity_ViewBinding(final AirConditionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout without any one of these views
    // fails here at bind time, not later in the activity.
    view = Utils.findRequiredView(source, R.id.air_condition_btn_lock, "field 'btnLock' and method 'lockClick'");
    target.btnLock = Utils.castView(view, R.id.air_condition_btn_lock, "field 'btnLock'", ImageView.class);
    viewBtnLock = view;
    // The debouncing listener ignores taps that arrive before the previous click has been handled,
    // so a quick double tap calls lockClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_btn_open, "field 'btnOpen' and method 'openClick'");
    target.btnOpen = Utils.castView(view, R.id.air_condition_btn_open, "field 'btnOpen'", ImageView.class);
    viewBtnOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openClick();
      }
    });
    target.btnLockText = Utils.findRequiredViewAsType(source, R.id.air_condition_btn_lock_text, "field 'btnLockText'", HelveticaTextView.class);
    target.btnOpenText = Utils.findRequiredViewAsType(source, R.id.air_condition_btn_open_text, "field 'btnOpenText'", HelveticaTextView.class);
    target.tempValue = Utils.findRequiredViewAsType(source, R.id.air_condition_temp_value, "field 'tempValue'", HelveticaTextView.class);
    target.tempText = Utils.findRequiredViewAsType(source, R.id.air_condition_temp_view, "field 'tempText'", HelveticaTextView.class);
    target.travelView = Utils.findRequiredViewAsType(source, R.id.travel_controller, "field 'travelView'", TravelView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb_air_condition, "field 'tabLayout'", CommonTabLayout.class);
    target.rvAirConditionListView = Utils.findRequiredViewAsType(source, R.id.rv_air_condition_mode, "field 'rvAirConditionListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirConditionActivity target = this.target;
    // unbind can run only once per binding; clearing this.target first makes any repeat call fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.btnLock = null;
    target.btnOpen = null;
    target.btnLockText = null;
    target.btnOpenText = null;
    target.tempValue = null;
    target.tempText = null;
    target.travelView = null;
    target.tabLayout = null;
    target.rvAirConditionListView = null;

    // Uses the saved view because target.btnLock was nulled above; removing the listener drops its
    // reference to the activity.
    viewBtnLock.setOnClickListener(null);
    viewBtnLock = null;
    viewBtnOpen.setOnClickListener(null);
    viewBtnOpen = null;
  }
}
