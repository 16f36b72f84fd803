/*
 * Connects an AddTimeActivity to the views on its screen. The constructor looks up each required
 * view by id, casts it to the field's declared type and stores it on the activity. It also
 * attaches listeners: clicks go to target.onClick and checkbox changes go to
 * target.onTriggerBoxChange. The eight item rows and the delete row share that one onClick, so the
 * activity must tell them apart by the view passed in; the seven repeat checkboxes likewise share
 * onTriggerBoxChange. The binding keeps its own copy of every view that has a listener, so unbind
 * can detach those listeners after it clears the activity's fields, and unbind may run only once.
 */
package com.telsanex.v5.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.ItemTextCheck;

public class AddTimeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value here marks the binding
   * as already released.
   */
  private AddTimeActivity target;

  /**
   * Each view that received a listener is kept here rather than read back from the activity,
   * because unbind nulls the activity fields before removing listeners; tvRepeat and action2View
   * get no listener and so have no entry.
   */
  private View itemAct1View;
  private View itemAct2View;
  private View itemExactTime1View;
  private View itemExactTimeSunrise1View;
  private View itemExactTimeSunSet1View;
  private View itemExactTime2View;
  private View itemExactTimeSunrise2View;
  private View itemExactTimeSunSet2View;
  private View cbRepeat1View;
  private View cbRepeat2View;
  private View cbRepeat3View;
  private View cbRepeat4View;
  private View cbRepeat5View;
  private View cbRepeat6View;
  private View cbRepeat7View;
  private View deleteView;

  /**
   * Uses the window's decor view as the search root, so ids can be found anywhere in the activity
   * window; the content view must already be set or the first required lookup throws.
   */
  @UiThread
  public AddTimeActivity_ViewBinding(AddTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All ids must be inside source. A missing id or a view of the wrong class throws an exception
   * whose message quotes the field and method description, and binding stops there, leaving the
   * fields and listeners set before that point in place.
   */
  @UiThread
  public AddTimeActivity_ViewBinding(final AddTimeActivity target, View source) {
    this.target = target;

    View view;
    // The one local variable is reused for every lookup, so each view is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.item_action1, "field 'itemAct1' and method 'onClick'");
    target.itemAct1 = Utils.castView(view, R.id.item_action1, "field 'itemAct1'", ItemTextArrow.class);
    itemAct1View = view;
    // The debouncing listener drops a repeated tap that arrives before the previous click has been
    // processed on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged; it is the only way the shared onClick can
        // tell which row fired.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_action2, "field 'itemAct2' and method 'onClick'");
    target.itemAct2 = Utils.castView(view, R.id.item_action2, "field 'itemAct2'", ItemTextArrow.class);
    itemAct2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_exact_time1, "field 'itemExactTime1' and method 'onClick'");
    target.itemExactTime1 = Utils.castView(view, R.id.item_exact_time1, "field 'itemExactTime1'", ItemTextCheck.class);
    itemExactTime1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_exact_time_sunrise1, "field 'itemExactTimeSunrise1' and method 'onClick'");
    target.itemExactTimeSunrise1 = Utils.castView(view, R.id.item_exact_time_sunrise1, "field 'itemExactTimeSunrise1'", ItemTextCheck.class);
    itemExactTimeSunrise1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_exact_time_sunset1, "field 'itemExactTimeSunSet1' and method 'onClick'");
    target.itemExactTimeSunSet1 = Utils.castView(view, R.id.item_exact_time_sunset1, "field 'itemExactTimeSunSet1'", ItemTextCheck.class);
    itemExactTimeSunSet1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_exact_time2, "field 'itemExactTime2' and method 'onClick'");
    target.itemExactTime2 = Utils.castView(view, R.id.item_exact_time2, "field 'itemExactTime2'", ItemTextCheck.class);
    itemExactTime2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_exact_time_sunrise2, "field 'itemExactTimeSunrise2' and method 'onClick'");
    target.itemExactTimeSunrise2 = Utils.castView(view, R.id.item_exact_time_sunrise2, "field 'itemExactTimeSunrise2'", ItemTextCheck.class);
    itemExactTimeSunrise2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_exact_time_sunset2, "field 'itemExactTimeSunSet2' and method 'onClick'");
    target.itemExactTimeSunSet2 = Utils.castView(view, R.id.item_exact_time_sunset2, "field 'itemExactTimeSunSet2'", ItemTextCheck.class);
    itemExactTimeSunSet2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Checkbox changes are not debounced; CompoundButton also notifies its listener when code
    // calls setChecked and the state changes, so onTriggerBoxChange runs for changes the activity
    // makes itself as well as for taps.
    view = Utils.findRequiredView(source, R.id.cb_repeat1, "field 'cb1' and method 'onTriggerBoxChange'");
    target.cb1 = Utils.castView(view, R.id.cb_repeat1, "field 'cb1'", CheckBox.class);
    cbRepeat1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // button tells which of the seven boxes changed, and isChecked is its new state.
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat2, "field 'cb2' and method 'onTriggerBoxChange'");
    target.cb2 = Utils.castView(view, R.id.cb_repeat2, "field 'cb2'", CheckBox.class);
    cbRepeat2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat3, "field 'cb3' and method 'onTriggerBoxChange'");
    target.cb3 = Utils.castView(view, R.id.cb_repeat3, "field 'cb3'", CheckBox.class);
    cbRepeat3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat4, "field 'cb4' and method 'onTriggerBoxChange'");
    target.cb4 = Utils.castView(view, R.id.cb_repeat4, "field 'cb4'", CheckBox.class);
    cbRepeat4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat5, "field 'cb5' and method 'onTriggerBoxChange'");
    target.cb5 = Utils.castView(view, R.id.cb_repeat5, "field 'cb5'", CheckBox.class);
    cbRepeat5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat6, "field 'cb6' and method 'onTriggerBoxChange'");
    target.cb6 = Utils.castView(view, R.id.cb_repeat6, "field 'cb6'", CheckBox.class);
    cbRepeat6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_repeat7, "field 'cb7' and method 'onTriggerBoxChange'");
    target.cb7 = Utils.castView(view, R.id.cb_repeat7, "field 'cb7'", CheckBox.class);
    cbRepeat7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onTriggerBoxChange(button, isChecked);
      }
    });
    // Looked up and cast in one step because this text view needs no listener and no stored copy.
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_time_repeat, "field 'tvRepeat'", TextView.class);
    // The delete row is bound as a RelativeLayout and shares the same onClick as the item rows.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.ll_delete, "field 'delete'", RelativeLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This container gets no listener, so unbind only has to null the activity field.
    target.action2View = Utils.findRequiredViewAsType(source, R.id.ll_action2, "field 'action2View'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTimeActivity target = this.target;
    // A second call finds target already null and throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so the check above holds even if a later step throws.
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.itemAct1 = null;
    target.itemAct2 = null;
    target.itemExactTime1 = null;
    target.itemExactTimeSunrise1 = null;
    target.itemExactTimeSunSet1 = null;
    target.itemExactTime2 = null;
    target.itemExactTimeSunrise2 = null;
    target.itemExactTimeSunSet2 = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.cb4 = null;
    target.cb5 = null;
    target.cb6 = null;
    target.cb7 = null;
    target.tvRepeat = null;
    target.delete = null;
    target.action2View = null;

    // Listeners are removed through the stored views because the activity fields are now null;
    // each listener captured the activity, so removing it stops the views from reaching the
    // activity.
    itemAct1View.setOnClickListener(null);
    itemAct1View = null;
    itemAct2View.setOnClickListener(null);
    itemAct2View = null;
    itemExactTime1View.setOnClickListener(null);
    itemExactTime1View = null;
    itemExactTimeSunrise1View.setOnClickListener(null);
    itemExactTimeSunrise1View = null;
    itemExactTimeSunSet1View.setOnClickListener(null);
    itemExactTimeSunSet1View = null;
    itemExactTime2View.setOnClickListener(null);
    itemExactTime2View = null;
    itemExactTimeSunrise2View.setOnClickListener(null);
    itemExactTimeSunrise2View = null;
    itemExactTimeSunSet2View.setOnClickListener(null);
    itemExactTimeSunSet2View = null;
    ((CompoundButton) cbRepeat1View).setOnCheckedChangeListener(null);
    cbRepeat1View = null;
    ((CompoundButton) cbRepeat2View).setOnCheckedChangeListener(null);
    cbRepeat2View = null;
    ((CompoundButton) cbRepeat3View).setOnCheckedChangeListener(null);
    cbRepeat3View = null;
    ((CompoundButton) cbRepeat4View).setOnCheckedChangeListener(null);
    cbRepeat4View = null;
    ((CompoundButton) cbRepeat5View).setOnCheckedChangeListener(null);
    cbRepeat5View = null;
    ((CompoundButton) cbRepeat6View).setOnCheckedChangeListener(null);
    cbRepeat6View = null;
    ((CompoundButton) cbRepeat7View).setOnCheckedChangeListener(null);
    cbRepeat7View = null;
    // Removing the delete row's listener is the last step; after it, no view keeps a listener set
    // by this binding.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
