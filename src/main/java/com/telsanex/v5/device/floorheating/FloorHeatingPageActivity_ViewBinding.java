/*
 * Connects FloorHeatingPageActivity's @BindView fields and its two @OnClick methods to views in
 * its layout, and later disconnects them. The one-argument constructor searches from the window's
 * decor view. The two-argument constructor looks up each id, throws on a missing or wrong-typed
 * view, and puts debounced listeners on the back and settings keys. unbind clears every bound
 * field and both listeners, and it throws if called a second time.
 */
package com.telsanex.v5.device.floorheating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.bubbleupview.BubbleUpView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalViewPager;

public class FloorHeatingPageActivity_ViewBinding implements Unbinder {
  private FloorHeatingPageActivity target;

  /**
   * backClickable and setClickable keep the clicked views so unbind can remove their listeners
   * after the activity's fields are nulled.
   */
  private View backClickable;

  private View setClickable;

  @UiThread
  public FloorHeatingPageActivity_ViewBinding(FloorHeatingPageActivity activity) {
    // When called after setContentView, the decor view contains the inflated layout, so every id
    // below can be found from it.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FloorHeatingPageActivity_ViewBinding(final FloorHeatingPageActivity activity, View source) {
    target = activity;

    View view;
    activity.bubbleUpView = Utils.findRequiredViewAsType(source, R.id.floor_heating_bubble_bg, "field 'bubbleUpView'", BubbleUpView.class);
    // One lookup serves both the btnBack field and the onBack handler; castView then checks that
    // the found view is an ImageView.
    view = Utils.findRequiredView(source, R.id.floor_heating_back, "field 'btnBack' and method 'onBack'");
    activity.btnBack = Utils.castView(view, R.id.floor_heating_back, "field 'btnBack'", ImageView.class);
    backClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.floor_heating_set, "field 'btnSet' and method 'showSetting'");
    activity.btnSet = Utils.castView(view, R.id.floor_heating_set, "field 'btnSet'", ImageView.class);
    setClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.showSetting();
      }
    });
    // Fields with no click handler use findRequiredViewAsType, which finds the view and checks its
    // type in a single call.
    activity.title = Utils.findRequiredViewAsType(source, R.id.floor_heating_title, "field 'title'", HelveticaTextView.class);
    activity.waring = Utils.findRequiredViewAsType(source, R.id.floor_heating_waring, "field 'waring'", HelveticaTextView.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    activity.airConditionLayout = Utils.findRequiredViewAsType(source, R.id.air_condition_layout, "field 'airConditionLayout'", LinearLayout.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.floor_heating_toolbar, "field 'toolbar'", LinearLayout.class);
    activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.full_page_bg, "field 'frameLayout'", FrameLayout.class);
    activity.dividerView = Utils.findRequiredViewAsType(source, R.id.floor_heating_toolbar_divider, "field 'dividerView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorHeatingPageActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubbleUpView = null;
    target.btnBack = null;
    target.btnSet = null;
    target.title = null;
    target.waring = null;
    target.viewPager = null;
    target.airConditionLayout = null;
    target.toolbar = null;
    target.frameLayout = null;
    target.dividerView = null;

    // Removing the listeners drops the anonymous classes that hold the activity reference.
    backClickable.setOnClickListener(null);
    backClickable = null;
    setClickable.setOnClickListener(null);
    setClickable = null;
  }
}
