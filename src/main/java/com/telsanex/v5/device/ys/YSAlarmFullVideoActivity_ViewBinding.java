/*
 * Connects YSAlarmFullVideoActivity to its inflated layout. The constructor looks up each view by
 * id, stores it in the matching target field and, for fifteen of the views, installs a listener
 * that forwards every click to the one target.onViewClicked method. The View fields below keep a
 * second reference to each clickable view. That way unbind can detach the listeners after it has
 * nulled the target's fields, including the two views that have no target field at all. The
 * constructor must run after the activity's layout is set, and unbind may run only once.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

/**
 * Implements Unbinder, so the activity can keep this object and release every view reference and
 * click listener in one unbind call.
 */
public class YSAlarmFullVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind reads and clears it, so it doubles as
   * the guard against a second unbind.
   */
  private YSAlarmFullVideoActivity target;

  /**
   * Each of these fields holds a view that received a click listener. They exist so unbind can
   * call setOnClickListener(null) on exactly those views.
   */
  private View realplaySvView;
  private View ivPauseBtnView;
  private View imgPlayView;
  private View ivScreenshotView;
  private View imgRealplaySoundView;
  private View realplayVideoBtnView;
  private View fullscreenButtonView;
  private View tvMessageVideoView;
  private View fullscreenBackButtonView;
  private View ivFullscreenScreenshotView;
  private View fullscreenRealplayVideoBtnView;
  private View imgFullscreenRealplaySoundView;
  private View imgFullscreenPlayView;
  private View hbAlarmBtnBackView;
  private View ivVideoFailView;

  @UiThread
  public YSAlarmFullVideoActivity_ViewBinding(YSAlarmFullVideoActivity target) {
    // Uses the window's decor view as the search root, so the ids can sit anywhere in the
    // activity's content. setContentView must already have been called, or the required lookups
    // find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSAlarmFullVideoActivity_ViewBinding(final YSAlarmFullVideoActivity target, View source) {
    this.target = target;

    // Reused local for every clickable view, so one View object is both cast into the target field
    // and given its listener.
    View view;
    target.clAlarmTitle = Utils.findRequiredViewAsType(source, R.id.cl_alarm_title, "field 'clAlarmTitle'", RelativeLayout.class);
    target.tvAlarmTitle = Utils.findRequiredViewAsType(source, R.id.tv_alarm_title, "field 'tvAlarmTitle'", TextView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", RelativeLayout.class);
    // The description string names both the field and the click method, so a missing id is
    // reported against both. castView then checks the found view against the declared type, here
    // SurfaceView.
    view = Utils.findRequiredView(source, R.id.realplay_sv, "field 'realplaySv' and method 'onViewClicked'");
    target.realplaySv = Utils.castView(view, R.id.realplay_sv, "field 'realplaySv'", SurfaceView.class);
    realplaySvView = view;
    // Tapping the video surface is routed like a button press. onViewClicked tells the sources
    // apart only by view id, and DebouncingOnClickListener drops repeated rapid taps before they
    // reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only as fields, with no listener. The activity shows or updates them itself, so
    // unbind simply nulls them.
    target.rlSingleWait = Utils.findRequiredViewAsType(source, R.id.rl_single_wait, "field 'rlSingleWait'", RelativeLayout.class);
    target.llVideoFail = Utils.findRequiredViewAsType(source, R.id.ll_video_fail, "field 'llVideoFail'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.htlSingleWait = Utils.findRequiredViewAsType(source, R.id.htl_single_wait, "field 'htlSingleWait'", HelveticaTextView.class);
    target.rlPause = Utils.findRequiredViewAsType(source, R.id.rl_pause, "field 'rlPause'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pause_btn, "field 'ivPauseBtn' and method 'onViewClicked'");
    target.ivPauseBtn = Utils.castView(view, R.id.iv_pause_btn, "field 'ivPauseBtn'", ImageView.class);
    ivPauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Recording and capture indicators plus the inline seek bar and time labels. None of these
    // take clicks through this binding.
    target.realPlayRecordLy = Utils.findRequiredViewAsType(source, R.id.realplay_record_ly, "field 'realPlayRecordLy'", RelativeLayout.class);
    target.realPlayRecordIv = Utils.findRequiredViewAsType(source, R.id.realplay_record_iv, "field 'realPlayRecordIv'", ImageView.class);
    target.realPlayRecordTv = Utils.findRequiredViewAsType(source, R.id.realplay_record_tv, "field 'realPlayRecordTv'", TextView.class);
    target.llCapture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
    target.realplayCaptureIv = Utils.findRequiredViewAsType(source, R.id.realplay_capture_iv, "field 'realplayCaptureIv'", ImageView.class);
    target.alarmPlayMenu = Utils.findRequiredViewAsType(source, R.id.alarm_play_menu, "field 'alarmPlayMenu'", RelativeLayout.class);
    target.beginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'beginTimeTv'", TextView.class);
    target.progressSeekbar = Utils.findRequiredViewAsType(source, R.id.progress_seekbar, "field 'progressSeekbar'", SeekBar.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    // From here the inline play, screenshot, sound, record, fullscreen and message buttons each
    // get the same forwarding listener. Their order matches the layout lookups only, not any
    // behaviour.
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_screenshot, "field 'ivScreenshot' and method 'onViewClicked'");
    target.ivScreenshot = Utils.castView(view, R.id.iv_screenshot, "field 'ivScreenshot'", ImageView.class);
    ivScreenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_realplay_sound, "field 'imgRealplaySound' and method 'onViewClicked'");
    target.imgRealplaySound = Utils.castView(view, R.id.img_realplay_sound, "field 'imgRealplaySound'", ImageView.class);
    imgRealplaySoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.realplay_video_btn, "field 'realplayVideoBtn' and method 'onViewClicked'");
    target.realplayVideoBtn = Utils.castView(view, R.id.realplay_video_btn, "field 'realplayVideoBtn'", ImageView.class);
    realplayVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'fullscreenButton' and method 'onViewClicked'");
    target.fullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'fullscreenButton'", ImageView.class);
    fullscreenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message_video, "field 'tvMessageVideo' and method 'onViewClicked'");
    target.tvMessageVideo = Utils.castView(view, R.id.tv_message_video, "field 'tvMessageVideo'", TextView.class);
    tvMessageVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Container for the fullscreen player. The buttons bound after it are its controls and are
    // wired the same way as their inline twins.
    target.ysAlarmFullscreenPlayVideo = Utils.findRequiredViewAsType(source, R.id.ys_alarm_fullscreen_play_video, "field 'ysAlarmFullscreenPlayVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fullscreen_back_button, "field 'fullscreenBackButton' and method 'onViewClicked'");
    target.fullscreenBackButton = Utils.castView(view, R.id.fullscreen_back_button, "field 'fullscreenBackButton'", ImageView.class);
    fullscreenBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen_screenshot, "field 'ivFullscreenScreenshot' and method 'onViewClicked'");
    target.ivFullscreenScreenshot = Utils.castView(view, R.id.iv_fullscreen_screenshot, "field 'ivFullscreenScreenshot'", ImageView.class);
    ivFullscreenScreenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_realplay_video_btn, "field 'fullscreenRealplayVideoBtn' and method 'onViewClicked'");
    target.fullscreenRealplayVideoBtn = Utils.castView(view, R.id.fullscreen_realplay_video_btn, "field 'fullscreenRealplayVideoBtn'", ImageView.class);
    fullscreenRealplayVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fullscreen_realplay_sound, "field 'imgFullscreenRealplaySound' and method 'onViewClicked'");
    target.imgFullscreenRealplaySound = Utils.castView(view, R.id.img_fullscreen_realplay_sound, "field 'imgFullscreenRealplaySound'", ImageView.class);
    imgFullscreenRealplaySoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fullscreen_play, "field 'imgFullscreenPlay' and method 'onViewClicked'");
    target.imgFullscreenPlay = Utils.castView(view, R.id.img_fullscreen_play, "field 'imgFullscreenPlay'", ImageView.class);
    imgFullscreenPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fullscreen seek bar and time labels are fields only, so seeking is not handled by this
    // binding.
    target.fullscreenBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.fullscreen_begin_time_tv, "field 'fullscreenBeginTimeTv'", TextView.class);
    target.fullscreenProgressSeekbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_progress_seekbar, "field 'fullscreenProgressSeekbar'", SeekBar.class);
    target.fullscreenEndTimeTv = Utils.findRequiredViewAsType(source, R.id.fullscreen_end_time_tv, "field 'fullscreenEndTimeTv'", TextView.class);
    // Bound for the click only: the target has no field for this back button, so
    // hbAlarmBtnBackView is the sole reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    hbAlarmBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The video-failure icon is likewise click-only. Its parent llVideoFail is a field, but the
    // icon itself is reachable only through ivVideoFailView.
    view = Utils.findRequiredView(source, R.id.iv_video_fail, "method 'onViewClicked'");
    ivVideoFailView = view;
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
    // Copies the target before clearing this.target. A second call then sees null and throws,
    // instead of clearing views twice.
    YSAlarmFullVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the target, so the activity no longer holds views
    // after unbind. Code in the activity that reads these fields later gets null.
    target.clAlarmTitle = null;
    target.tvAlarmTitle = null;
    target.playLayout = null;
    target.realplaySv = null;
    target.rlSingleWait = null;
    target.llVideoFail = null;
    target.pbLoad = null;
    target.htlSingleWait = null;
    target.rlPause = null;
    target.ivPauseBtn = null;
    target.realPlayRecordLy = null;
    target.realPlayRecordIv = null;
    target.realPlayRecordTv = null;
    target.llCapture = null;
    target.realplayCaptureIv = null;
    target.alarmPlayMenu = null;
    target.beginTimeTv = null;
    target.progressSeekbar = null;
    target.endTimeTv = null;
    target.imgPlay = null;
    target.ivScreenshot = null;
    target.imgRealplaySound = null;
    target.realplayVideoBtn = null;
    target.fullscreenButton = null;
    target.tvMessageVideo = null;
    target.ysAlarmFullscreenPlayVideo = null;
    target.fullscreenBackButton = null;
    target.ivFullscreenScreenshot = null;
    target.fullscreenRealplayVideoBtn = null;
    target.imgFullscreenRealplaySound = null;
    target.imgFullscreenPlay = null;
    target.fullscreenBeginTimeTv = null;
    target.fullscreenProgressSeekbar = null;
    target.fullscreenEndTimeTv = null;

    // Each anonymous listener captures the target. Removing it from its view breaks the
    // view-to-activity link before the stored reference is dropped, for all fifteen clickable
    // views.
    realplaySvView.setOnClickListener(null);
    realplaySvView = null;
    ivPauseBtnView.setOnClickListener(null);
    ivPauseBtnView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    ivScreenshotView.setOnClickListener(null);
    ivScreenshotView = null;
    imgRealplaySoundView.setOnClickListener(null);
    imgRealplaySoundView = null;
    realplayVideoBtnView.setOnClickListener(null);
    realplayVideoBtnView = null;
    fullscreenButtonView.setOnClickListener(null);
    fullscreenButtonView = null;
    tvMessageVideoView.setOnClickListener(null);
    tvMessageVideoView = null;
    fullscreenBackButtonView.setOnClickListener(null);
    fullscreenBackButtonView = null;
    ivFullscreenScreenshotView.setOnClickListener(null);
    ivFullscreenScreenshotView = null;
    fullscreenRealplayVideoBtnView.setOnClickListener(null);
    fullscreenRealplayVideoBtnView = null;
    imgFullscreenRealplaySoundView.setOnClickListener(null);
    imgFullscreenRealplaySoundView = null;
    imgFullscreenPlayView.setOnClickListener(null);
    imgFullscreenPlayView = null;
    hbAlarmBtnBackView.setOnClickListener(null);
    hbAlarmBtnBackView = null;
    ivVideoFailView.setOnClickListener(null);
    ivVideoFailView = null;
  }
}
