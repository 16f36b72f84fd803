/*
 * Wires the views of YSVideoPlayActivity's layout to that activity's fields and routes taps on
 * fifteen of them to its single onViewClicked method, using Butter Knife helpers. The two-argument
 * constructor does all the lookups against a root view. It assigns 35 target fields and keeps its
 * own reference to each clickable view so that view's listener can be removed later. unbind
 * reverses this: it nulls every target field, detaches each listener and drops its saved views,
 * and may run only once. Binding must happen after the activity's layout is present, since every
 * lookup here is required.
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
import com.telsanex.v5.widget.LevitateHeaderExpandListView;

/**
 * Holds the activity and the clickable views from construction until unbind. As the Unbinder, it
 * is the object the caller keeps and later calls unbind on when the views are no longer needed.
 */
public class YSVideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value is how a repeated
   * unbind is detected.
   */
  private YSVideoPlayActivity target;

  /**
   * Each view2131... field keeps one view that received a click listener, so unbind can clear that
   * listener even for views that have no matching target field; all fifteen fields below follow
   * this pattern.
   */
  private View view2131297979;

  private View view2131297213;

  private View view2131296974;

  private View view2131296976;

  private View view2131297229;

  private View view2131297611;

  private View view2131296822;

  private View view2131296820;

  private View view2131297180;

  private View view2131296829;

  private View view2131296969;

  private View view2131296968;

  private View view2131296861;

  private View view2131297262;

  private View view2131297250;

  /**
   * Binds against the window's decor view, so lookups search the whole activity window; call it
   * only once the content view has been set, or the required lookups below fail.
   */
  @UiThread
  public YSVideoPlayActivity_ViewBinding(YSVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view as the search source. Every lookup is required, so a layout lacking one
   * of these ids, or holding a different widget type under one, stops binding with an error that
   * quotes the description string passed alongside.
   */
  @UiThread
  public YSVideoPlayActivity_ViewBinding(final YSVideoPlayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view and reassigned before every listener is attached, so it never
    // outlives one binding step.
    View view;
    // Views that only need a typed field are found and cast in one step and get no saved
    // reference.
    target.clAlarmTitle = Utils.findRequiredViewAsType(source, R.id.cl_alarm_title, "field 'clAlarmTitle'", RelativeLayout.class);
    target.tvYSVideoPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_ys_video_play_title, "field 'tvYSVideoPlayTitle'", TextView.class);
    target.rlVideoStoragePlay = Utils.findRequiredViewAsType(source, R.id.rl_video_storage_play, "field 'rlVideoStoragePlay'", RelativeLayout.class);
    // Clickable views are looked up untyped first, because the same raw view is needed for the
    // typed field, the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.sv_play, "field 'svPlay' and method 'onViewClicked'");
    target.svPlay = Utils.castView(view, R.id.sv_play, "field 'svPlay'", SurfaceView.class);
    view2131297979 = view;
    // Every listener forwards to the same onViewClicked with the tapped view, so the activity
    // tells buttons apart from that argument; the debouncing base class filters rapid repeated
    // taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, which is why unbind detaches it, so the view no
        // longer holds a path back to the activity.
        target.onViewClicked(p0);
      }
    });
    target.rlSingleWait = Utils.findRequiredViewAsType(source, R.id.rl_single_wait, "field 'rlSingleWait'", RelativeLayout.class);
    target.llVideoFail = Utils.findRequiredViewAsType(source, R.id.ll_video_fail, "field 'llVideoFail'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.htlSingleWait = Utils.findRequiredViewAsType(source, R.id.htl_single_wait, "field 'htlSingleWait'", HelveticaTextView.class);
    target.rlPause = Utils.findRequiredViewAsType(source, R.id.rl_pause, "field 'rlPause'", RelativeLayout.class);
    // Same three-step pattern as the surface view: untyped lookup, cast into the field, then save
    // the view and attach the listener. The remaining clickable views repeat it unchanged.
    view = Utils.findRequiredView(source, R.id.iv_pause_btn, "field 'ivPauseBtn' and method 'onViewClicked'");
    target.ivPauseBtn = Utils.castView(view, R.id.iv_pause_btn, "field 'ivPauseBtn'", ImageView.class);
    view2131297213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.realplayRecordLy = Utils.findRequiredViewAsType(source, R.id.realplay_record_ly, "field 'realplayRecordLy'", RelativeLayout.class);
    target.realplayRecordIv = Utils.findRequiredViewAsType(source, R.id.realplay_record_iv, "field 'realplayRecordIv'", ImageView.class);
    target.realplayRecordTv = Utils.findRequiredViewAsType(source, R.id.realplay_record_tv, "field 'realplayRecordTv'", TextView.class);
    target.llCapture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
    target.realplayCaptureIv = Utils.findRequiredViewAsType(source, R.id.realplay_capture_iv, "field 'realplayCaptureIv'", ImageView.class);
    target.llProgressArea = Utils.findRequiredViewAsType(source, R.id.ll_progress_area, "field 'llProgressArea'", LinearLayout.class);
    target.beginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'beginTimeTv'", TextView.class);
    target.progressSeekbar = Utils.findRequiredViewAsType(source, R.id.progress_seekbar, "field 'progressSeekbar'", SeekBar.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_realplay_sound, "field 'imgRealplaySound' and method 'onViewClicked'");
    target.imgRealplaySound = Utils.castView(view, R.id.img_realplay_sound, "field 'imgRealplaySound'", ImageView.class);
    view2131296976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_screenshot, "field 'ivScreenshot' and method 'onViewClicked'");
    target.ivScreenshot = Utils.castView(view, R.id.iv_screenshot, "field 'ivScreenshot'", ImageView.class);
    view2131297229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.realplay_video_btn, "field 'realplayVideoBtn' and method 'onViewClicked'");
    target.realplayVideoBtn = Utils.castView(view, R.id.realplay_video_btn, "field 'realplayVideoBtn'", ImageView.class);
    view2131297611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'fullscreenButton' and method 'onViewClicked'");
    target.fullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'fullscreenButton'", ImageView.class);
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This list view and the two bindings after it are plain field assignments with no click
    // handler, so no view reference is saved for them.
    target.elvYSStorageList = Utils.findRequiredViewAsType(source, R.id.elv_ys_storage_list, "field 'elvYSStorageList'", LevitateHeaderExpandListView.class);
    target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
    target.ysAlarmFullscreenPlayVideo = Utils.findRequiredViewAsType(source, R.id.ys_alarm_fullscreen_play_video, "field 'ysAlarmFullscreenPlayVideo'", RelativeLayout.class);
    // From here the full-screen controls mirror the inline ones above, each with its own field and
    // listener and all reporting to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.fullscreen_back_button, "field 'fullscreenBackButton' and method 'onViewClicked'");
    target.fullscreenBackButton = Utils.castView(view, R.id.fullscreen_back_button, "field 'fullscreenBackButton'", ImageView.class);
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen_screenshot, "field 'ivFullscreenScreenshot' and method 'onViewClicked'");
    target.ivFullscreenScreenshot = Utils.castView(view, R.id.iv_fullscreen_screenshot, "field 'ivFullscreenScreenshot'", ImageView.class);
    view2131297180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_realplay_video_btn, "field 'fullscreenRealplayVideoBtn' and method 'onViewClicked'");
    target.fullscreenRealplayVideoBtn = Utils.castView(view, R.id.fullscreen_realplay_video_btn, "field 'fullscreenRealplayVideoBtn'", ImageView.class);
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fullscreen_realplay_sound, "field 'imgFullscreenRealplaySound' and method 'onViewClicked'");
    target.imgFullscreenRealplaySound = Utils.castView(view, R.id.img_fullscreen_realplay_sound, "field 'imgFullscreenRealplaySound'", ImageView.class);
    view2131296969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fullscreen_play, "field 'imgFullscreenPlay' and method 'onViewClicked'");
    target.imgFullscreenPlay = Utils.castView(view, R.id.img_fullscreen_play, "field 'imgFullscreenPlay'", ImageView.class);
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fullscreenBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.fullscreen_begin_time_tv, "field 'fullscreenBeginTimeTv'", TextView.class);
    target.fullscreenProgressSeekbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_progress_seekbar, "field 'fullscreenProgressSeekbar'", SeekBar.class);
    target.fullscreenEndTimeTv = Utils.findRequiredViewAsType(source, R.id.fullscreen_end_time_tv, "field 'fullscreenEndTimeTv'", TextView.class);
    // The last three views are bound for clicks only: no target field is assigned, so the saved
    // reference is the only handle unbind has for removing their listeners.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ys_storage_calendar, "method 'onViewClicked'");
    view2131297262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_fail, "method 'onViewClicked'");
    view2131297250 = view;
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
    // target is read into a local before the check so the fields can still be cleared after
    // this.target is nulled; a second call finds null and throws IllegalStateException instead of
    // touching already-cleared views.
    YSVideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 35 view fields on the activity, so code that still runs afterwards sees null
    // rather than a stale view; the three click-only views have no field to clear here.
    target.clAlarmTitle = null;
    target.tvYSVideoPlayTitle = null;
    target.rlVideoStoragePlay = null;
    target.svPlay = null;
    target.rlSingleWait = null;
    target.llVideoFail = null;
    target.pbLoad = null;
    target.htlSingleWait = null;
    target.rlPause = null;
    target.ivPauseBtn = null;
    target.realplayRecordLy = null;
    target.realplayRecordIv = null;
    target.realplayRecordTv = null;
    target.llCapture = null;
    target.realplayCaptureIv = null;
    target.llProgressArea = null;
    target.beginTimeTv = null;
    target.progressSeekbar = null;
    target.endTimeTv = null;
    target.imgPlay = null;
    target.imgRealplaySound = null;
    target.ivScreenshot = null;
    target.realplayVideoBtn = null;
    target.fullscreenButton = null;
    target.elvYSStorageList = null;
    target.tvVideoInfo = null;
    target.ysAlarmFullscreenPlayVideo = null;
    target.fullscreenBackButton = null;
    target.ivFullscreenScreenshot = null;
    target.fullscreenRealplayVideoBtn = null;
    target.imgFullscreenRealplaySound = null;
    target.imgFullscreenPlay = null;
    target.fullscreenBeginTimeTv = null;
    target.fullscreenProgressSeekbar = null;
    target.fullscreenEndTimeTv = null;

    // Each saved view has its listener removed before the reference is dropped, since once the
    // field is null the listener can no longer be reached. For the play surface, target.svPlay and
    // view2131297979 point to the same view, and both are cleared.
    view2131297979.setOnClickListener(null);
    view2131297979 = null;
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;
    view2131297229.setOnClickListener(null);
    view2131297229 = null;
    view2131297611.setOnClickListener(null);
    view2131297611 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131297180.setOnClickListener(null);
    view2131297180 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
  }
}
