/*
 * Binds EZRealPlayActivity's view fields from its layout and routes clicks on the lock, back and
 * settings views to onViewClicked; unbind reverses both. References to the three clickable views
 * are kept only so their listeners can be removed later.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;

public class EZRealPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses it to detect a second call.
   */
  private EZRealPlayActivity target;

  private View ivYSLockView;
  private View hbAlarmBtnBackView;
  private View ivYSSettingView;

  @UiThread
  public EZRealPlayActivity_ViewBinding(EZRealPlayActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EZRealPlayActivity_ViewBinding(final EZRealPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type.
    target.tvYSDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_ys_device_name, "field 'tvYSDeviceName'", TextView.class);
    target.realplaySv = Utils.findRequiredViewAsType(source, R.id.realplay_sv, "field 'realplaySv'", SurfaceView.class);
    target.clLoading = Utils.findRequiredViewAsType(source, R.id.cl_loading, "field 'clLoading'", ConstraintLayout.class);
    target.ptzTopBtn = Utils.findRequiredViewAsType(source, R.id.ptz_top_btn, "field 'ptzTopBtn'", HelveticaButton.class);
    target.ptzBottomBtn = Utils.findRequiredViewAsType(source, R.id.ptz_bottom_btn, "field 'ptzBottomBtn'", HelveticaButton.class);
    target.ptzLeftBtn = Utils.findRequiredViewAsType(source, R.id.ptz_left_btn, "field 'ptzLeftBtn'", HelveticaButton.class);
    target.ptzRightBtn = Utils.findRequiredViewAsType(source, R.id.ptz_right_btn, "field 'ptzRightBtn'", HelveticaButton.class);
    // The lock view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_ys_lock, "field 'ivYSLock' and method 'onViewClicked'");
    target.ivYSLock = Utils.castView(view, R.id.iv_ys_lock, "field 'ivYSLock'", ImageView.class);
    ivYSLockView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back and settings views have no field; only their listeners are kept.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    hbAlarmBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ys_setting, "method 'onViewClicked'");
    ivYSSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EZRealPlayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYSDeviceName = null;
    target.realplaySv = null;
    target.clLoading = null;
    target.ptzTopBtn = null;
    target.ptzBottomBtn = null;
    target.ptzLeftBtn = null;
    target.ptzRightBtn = null;
    target.ivYSLock = null;

    // Removing the listeners stops these views from holding on to the activity after unbinding.
    ivYSLockView.setOnClickListener(null);
    ivYSLockView = null;
    hbAlarmBtnBackView.setOnClickListener(null);
    hbAlarmBtnBackView = null;
    ivYSSettingView.setOnClickListener(null);
    ivYSSettingView = null;
  }
}
