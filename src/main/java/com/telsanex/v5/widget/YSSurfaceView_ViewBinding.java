/*
 * Connects YSSurfaceView's annotated fields to the views with matching ids in a source view, and
 * routes taps on five of them to onViewClicked. The constructor must run before any field is used,
 * and unbind reverses it by nulling the fields and detaching the listeners it attached. Each
 * lookup throws if a required id is missing or has the wrong type, and the message names the
 * field.
 */
package com.telsanex.v5.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class YSSurfaceView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private YSSurfaceView target;

  /**
   * Views that got click listeners, kept so unbind can detach them after the target's fields are
   * cleared.
   */
  private View viewRlOutline;
  private View viewIvCameraStatus;
  private View viewIvVideoFail;
  private View viewIvEncryptBtn;
  private View viewHtlCameraStatus;

  @UiThread
  public YSSurfaceView_ViewBinding(YSSurfaceView target) {
    // Uses the tile as its own source, matching YSSurfaceView inflating its layout into itself.
    this(target, target);
  }

  @UiThread
  public YSSurfaceView_ViewBinding(final YSSurfaceView target, View source) {
    this.target = target;

    View view;
    target.svYS = Utils.findRequiredViewAsType(source, R.id.sv_ys, "field 'svYS'", SurfaceView.class);
    // Fields with a click handler are found as plain views, then cast, remembered and given a
    // listener; the other fields are found and cast in one call.
    view = Utils.findRequiredView(source, R.id.rl_outline, "field 'rlOutline' and method 'onViewClicked'");
    target.rlOutline = Utils.castView(view, R.id.rl_outline, "field 'rlOutline'", RelativeLayout.class);
    viewRlOutline = view;
    // The debouncing wrapper suppresses rapid repeat clicks before forwarding the clicked view,
    // whose id onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_status, "field 'ivCameraStatus' and method 'onViewClicked'");
    target.ivCameraStatus = Utils.castView(view, R.id.iv_camera_status, "field 'ivCameraStatus'", ImageView.class);
    viewIvCameraStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llVideoFail = Utils.findRequiredViewAsType(source, R.id.ll_video_fail, "field 'llVideoFail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_video_fail, "field 'ivVideoFail' and method 'onViewClicked'");
    target.ivVideoFail = Utils.castView(view, R.id.iv_video_fail, "field 'ivVideoFail'", ImageView.class);
    viewIvVideoFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_encrypt_btn, "field 'ivEncryptBtn' and method 'onViewClicked'");
    target.ivEncryptBtn = Utils.castView(view, R.id.iv_encrypt_btn, "field 'ivEncryptBtn'", ImageView.class);
    viewIvEncryptBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.htvOfflineInfo = Utils.findRequiredViewAsType(source, R.id.htv_offline_info, "field 'htvOfflineInfo'", HelveticaTextView.class);
    view = Utils.findRequiredView(source, R.id.htl_camera_status, "field 'htlCameraStatus' and method 'onViewClicked'");
    target.htlCameraStatus = Utils.castView(view, R.id.htl_camera_status, "field 'htlCameraStatus'", HelveticaTextView.class);
    viewHtlCameraStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.htlMulWait = Utils.findRequiredViewAsType(source, R.id.htl_mul_wait, "field 'htlMulWait'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YSSurfaceView target = this.target;
    // Throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svYS = null;
    target.rlOutline = null;
    target.ivCameraStatus = null;
    target.llVideoFail = null;
    target.ivVideoFail = null;
    target.ivEncryptBtn = null;
    target.pbLoad = null;
    target.htvOfflineInfo = null;
    target.htlCameraStatus = null;
    target.htlMulWait = null;

    // Listeners are removed so the views no longer call into the tile.
    viewRlOutline.setOnClickListener(null);
    viewRlOutline = null;
    viewIvCameraStatus.setOnClickListener(null);
    viewIvCameraStatus = null;
    viewIvVideoFail.setOnClickListener(null);
    viewIvVideoFail = null;
    viewIvEncryptBtn.setOnClickListener(null);
    viewIvEncryptBtn = null;
    viewHtlCameraStatus.setOnClickListener(null);
    viewHtlCameraStatus = null;
  }
}
