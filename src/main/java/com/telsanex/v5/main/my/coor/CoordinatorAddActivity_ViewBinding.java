/*
 * Connects CoordinatorAddActivity's menu entries to its OnClick method and disconnects them again.
 * The constructor finds each required view under a root view and gives it a debouncing listener
 * that forwards the tapped view, so OnClick can switch on its id. Each view is kept in a field so
 * that unbind can clear its listener. unbind can run only once, because a second call finds target
 * already null and throws.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class CoordinatorAddActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a second call.
   */
  private CoordinatorAddActivity target;

  private View view2131297861;
  private View view2131297882;
  private View view2131297850;
  private View view2131297853;
  private View view2131297899;
  private View view2131297838;
  private View view2131297859;
  private View view2131297901;
  private View view2131297865;
  private View view2131297912;
    private View view2131297862;

    @UiThread
  public CoordinatorAddActivity_ViewBinding(CoordinatorAddActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinatorAddActivity_ViewBinding(final CoordinatorAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The string names the bound
    // method so that the error message says which binding failed.
    view = Utils.findRequiredView(source, R.id.setting_intelligent_air_switch, "method 'OnClick'");
    view2131297861 = view;
    // ButterKnife's debouncing listener ignores a click that arrives before it has re-enabled
    // itself on the next main-thread pass. This comes on top of the activity's own isFastClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself, because OnClick chooses its branch from the view's id.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_relay_cloud_controller, "method 'OnClick'");
    view2131297882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_dimming_cloud_controller, "method 'OnClick'");
    view2131297850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_environmental_sensors, "method 'OnClick'");
    view2131297853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_x_series_cloud_controller, "method 'OnClick'");
    view2131297899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_boy_white_robot, "method 'OnClick'");
    view2131297838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_homekit_cloud_controller, "method 'OnClick'");
    view2131297859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ys_camera, "method 'OnClick'");
    view2131297901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_local_controller, "method 'OnClick'");
    view2131297865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
      // These last two entries follow the same pattern and match the final two ids in OnClick's
      // annotation.
      view = Utils.findRequiredView(source, R.id.setting_zhinengdanpin_controller, "method 'OnClick'");
      view2131297912 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.OnClick(p0);
          }
      });
      view = Utils.findRequiredView(source, R.id.setting_iot_sweeping_robot_controller, "method 'OnClick'");
      view2131297862 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.OnClick(p0);
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first marks the bindings as released before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous instances, each of which holds the activity.
    view2131297861.setOnClickListener(null);
    view2131297861 = null;
    view2131297882.setOnClickListener(null);
    view2131297882 = null;
    view2131297850.setOnClickListener(null);
    view2131297850 = null;
    view2131297853.setOnClickListener(null);
    view2131297853 = null;
    view2131297899.setOnClickListener(null);
    view2131297899 = null;
    view2131297838.setOnClickListener(null);
    view2131297838 = null;
    view2131297859.setOnClickListener(null);
    view2131297859 = null;
    view2131297901.setOnClickListener(null);
    view2131297901 = null;
    view2131297865.setOnClickListener(null);
      view2131297865 = null;
      view2131297912.setOnClickListener(null);
      view2131297912 = null;
      view2131297862.setOnClickListener(null);
      view2131297862 = null;
  }
}
