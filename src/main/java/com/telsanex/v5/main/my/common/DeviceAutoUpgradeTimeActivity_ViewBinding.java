/*
 * Connects DeviceAutoUpgradeTimeActivity's annotated fields and handlers to its layout. The
 * constructor looks up each view by id and stores it in the matching activity field. It also
 * registers listeners that forward clicks on the start and end time views to onViewClick, and
 * check changes on the seven repeat boxes to onTriggerBoxChange. Each view that carries a listener
 * is also kept in a field of this class so unbind can detach that listener. unbind then clears
 * every activity field and this binding's reference, and it may run only once.
 */
package com.telsanex.v5.main.my.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSwitch;

public class DeviceAutoUpgradeTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private DeviceAutoUpgradeTimeActivity target;

  /**
   * Holds the start time view so unbind can remove its click listener; each of the following view
   * fields does the same for one listened-to view.
   */
  private View view2131298369;

  private View view2131298366;

  private View view2131296483;

  private View view2131296484;

  private View view2131296485;

  private View view2131296486;

  private View view2131296487;

  private View view2131296488;

  private View view2131296489;

  @UiThread
  public DeviceAutoUpgradeTimeActivity_ViewBinding(DeviceAutoUpgradeTimeActivity target) {
    // With only an activity given, lookups run over its window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAutoUpgradeTimeActivity_ViewBinding(final DeviceAutoUpgradeTimeActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.autoUpgradeSwitch = Utils.findRequiredViewAsType(source, R.id.auto_upgrade_switch, "field 'autoUpgradeSwitch'", ItemSwitch.class);
    target.tvTextTimeRange = Utils.findRequiredViewAsType(source, R.id.tv_text_time_range, "field 'tvTextTimeRange'", TextView.class);
    // One lookup serves both the field and the click handler, so its description names both.
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart' and method 'onViewClick'");
    target.tvTimeStart = Utils.castView(view, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    view2131298369 = view;
    // The debouncing listener drops further clicks until the main thread has handled the one
    // already delivered, so a quick double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClick'");
    target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    view2131298366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.tvTimeRepeat = Utils.findRequiredViewAsType(source, R.id.tv_time_repeat, "field 'tvTimeRepeat'", TextView.class);
    // Each repeat box is bound the same way. Its checked-change listener forwards the box and its
    // new state, so setChecked calls made in code also reach onTriggerBoxChange.
    view = Utils.findRequiredView(source, R.id.cb_repeat1, "field 'cbRepeat1' and method 'onTriggerBoxChange'");
    target.cbRepeat1 = Utils.castView(view, R.id.cb_repeat1, "field 'cbRepeat1'", CheckBox.class);
    view2131296483 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat2, "field 'cbRepeat2' and method 'onTriggerBoxChange'");
    target.cbRepeat2 = Utils.castView(view, R.id.cb_repeat2, "field 'cbRepeat2'", CheckBox.class);
    view2131296484 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat3, "field 'cbRepeat3' and method 'onTriggerBoxChange'");
    target.cbRepeat3 = Utils.castView(view, R.id.cb_repeat3, "field 'cbRepeat3'", CheckBox.class);
    view2131296485 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat4, "field 'cbRepeat4' and method 'onTriggerBoxChange'");
    target.cbRepeat4 = Utils.castView(view, R.id.cb_repeat4, "field 'cbRepeat4'", CheckBox.class);
    view2131296486 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat5, "field 'cbRepeat5' and method 'onTriggerBoxChange'");
    target.cbRepeat5 = Utils.castView(view, R.id.cb_repeat5, "field 'cbRepeat5'", CheckBox.class);
    view2131296487 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat6, "field 'cbRepeat6' and method 'onTriggerBoxChange'");
    target.cbRepeat6 = Utils.castView(view, R.id.cb_repeat6, "field 'cbRepeat6'", CheckBox.class);
    view2131296488 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat7, "field 'cbRepeat7' and method 'onTriggerBoxChange'");
    target.cbRepeat7 = Utils.castView(view, R.id.cb_repeat7, "field 'cbRepeat7'", CheckBox.class);
    view2131296489 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAutoUpgradeTimeActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released; any later use of them in the activity sees
    // null.
    target.autoUpgradeSwitch = null;
    target.tvTextTimeRange = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tvTimeRepeat = null;
    target.cbRepeat1 = null;
    target.cbRepeat2 = null;
    target.cbRepeat3 = null;
    target.cbRepeat4 = null;
    target.cbRepeat5 = null;
    target.cbRepeat6 = null;
    target.cbRepeat7 = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    view2131298369.setOnClickListener(null);
    view2131298369 = null;
    view2131298366.setOnClickListener(null);
    view2131298366 = null;
    ((CompoundButton) view2131296483).setOnCheckedChangeListener(null);
    view2131296483 = null;
    ((CompoundButton) view2131296484).setOnCheckedChangeListener(null);
    view2131296484 = null;
    ((CompoundButton) view2131296485).setOnCheckedChangeListener(null);
    view2131296485 = null;
    ((CompoundButton) view2131296486).setOnCheckedChangeListener(null);
    view2131296486 = null;
    ((CompoundButton) view2131296487).setOnCheckedChangeListener(null);
    view2131296487 = null;
    ((CompoundButton) view2131296488).setOnCheckedChangeListener(null);
    view2131296488 = null;
    ((CompoundButton) view2131296489).setOnCheckedChangeListener(null);
    view2131296489 = null;
  }
}
