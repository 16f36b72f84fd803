/*
 * Attaches the three device buttons of JDIOTActivity to its onViewClicked handler and detaches
 * them in unbind. The activity has no bound fields, so this object itself keeps the views it needs
 * for cleanup.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class JDIOTActivity_ViewBinding implements Unbinder {
  private JDIOTActivity target;

  private View addSweepingRobotView;

  private View addAirPurifierView;

  private View addHumidifierView;

  @UiThread
  public JDIOTActivity_ViewBinding(JDIOTActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDIOTActivity_ViewBinding(final JDIOTActivity target, View source) {
    this.target = target;

    // One local variable is reused for each lookup, and each view is saved to its own field before
    // the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.add_sweeping_robot, "method 'onViewClicked'");
    addSweepingRobotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_air_purifier, "method 'onViewClicked'");
    addAirPurifierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_humidifier, "method 'onViewClicked'");
    addHumidifierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each saved view loses its listener, so taps after unbind no longer reach the activity.
    addSweepingRobotView.setOnClickListener(null);
    addSweepingRobotView = null;
    addAirPurifierView.setOnClickListener(null);
    addAirPurifierView = null;
    addHumidifierView.setOnClickListener(null);
    addHumidifierView = null;
  }
}
