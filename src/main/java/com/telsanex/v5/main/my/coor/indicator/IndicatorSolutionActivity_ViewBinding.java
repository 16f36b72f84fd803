/*
 * Connects IndicatorSolutionActivity to its layout. It finds the color-setting, night-display and
 * color-feedback rows in a source view, casts each to ItemTextArrow and stores it in the
 * activity's field. Each row gets a click listener that forwards to onViewClicked. unbind reverses
 * this by clearing the fields and listeners, and it can succeed only once.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class IndicatorSolutionActivity_ViewBinding implements Unbinder {
  private IndicatorSolutionActivity target;

  /**
   * The bound views are kept so that unbind can detach their click listeners.
   */
  private View view2131297028;

  private View view2131297039;

  private View view2131297027;

  @UiThread
  public IndicatorSolutionActivity_ViewBinding(IndicatorSolutionActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndicatorSolutionActivity_ViewBinding(final IndicatorSolutionActivity target, View source
      ) {
    this.target = target;

    View view;
    // The text names the field and method in the error raised when the row is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.it_color_setting, "field 'itColorSetting' and method 'onViewClicked'");
    target.itColorSetting = Utils.castView(view, R.id.it_color_setting, "field 'itColorSetting'", ItemTextArrow.class);
    view2131297028 = view;
    // DebouncingOnClickListener drops quick repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_night_display, "field 'itNightDisplay' and method 'onViewClicked'");
    target.itNightDisplay = Utils.castView(view, R.id.it_night_display, "field 'itNightDisplay'", ItemTextArrow.class);
    view2131297039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_color_feedback, "field 'itColorFeedback' and method 'onViewClicked'");
    target.itColorFeedback = Utils.castView(view, R.id.it_color_feedback, "field 'itColorFeedback'", ItemTextArrow.class);
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorSolutionActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itColorSetting = null;
    target.itNightDisplay = null;
    target.itColorFeedback = null;

    // Removing the listeners leaves the views with no reference to the activity.
    view2131297028.setOnClickListener(null);
    view2131297028 = null;
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
  }
}
