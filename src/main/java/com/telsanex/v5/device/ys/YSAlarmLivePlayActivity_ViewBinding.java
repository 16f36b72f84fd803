/*
 * Binds YSAlarmLivePlayActivity's views from its layout and sends clicks on four views to the
 * activity's onViewClicked, which must tell them apart by the View it is passed. The constructor
 * looks each view up by id and fails fast when a required view is missing or has the wrong type.
 * It keeps the clickable views in fields so unbind can later detach their listeners. unbind works
 * only once: it clears target first, so a second call throws, and then nulls the activity's view
 * fields and removes the listeners.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class YSAlarmLivePlayActivity_ViewBinding implements Unbinder {
  private YSAlarmLivePlayActivity target;

  private View alarmMessagePictureView;

  private View tvMessageVideoView;

  private View hbAlarmBtnBackView;

  private View tvLiveVideoView;

  @UiThread
  public YSAlarmLivePlayActivity_ViewBinding(YSAlarmLivePlayActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSAlarmLivePlayActivity_ViewBinding(final YSAlarmLivePlayActivity target, View source) {
    this.target = target;

    View view;
    target.tvAlarmTitle = Utils.findRequiredViewAsType(source, R.id.tv_alarm_title, "field 'tvAlarmTitle'", TextView.class);
    // The quoted description only appears in the exception thrown when the id is absent, naming
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.alarm_message_picture, "field 'alarmMessagePicture' and method 'onViewClicked'");
    target.alarmMessagePicture = Utils.castView(view, R.id.alarm_message_picture, "field 'alarmMessagePicture'", ImageView.class);
    alarmMessagePictureView = view;
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // post, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlarmInfoType = Utils.findRequiredViewAsType(source, R.id.tv_alarm_info_type, "field 'tvAlarmInfoType'", TextView.class);
    target.tvAlarmInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_alarm_info_time, "field 'tvAlarmInfoTime'", TextView.class);
    target.tvAlarmInfoPosition = Utils.findRequiredViewAsType(source, R.id.tv_alarm_info_position, "field 'tvAlarmInfoPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_message_video, "field 'tvMessageVideo' and method 'onViewClicked'");
    target.tvMessageVideo = Utils.castView(view, R.id.tv_message_video, "field 'tvMessageVideo'", TextView.class);
    tvMessageVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and live-video views are bound for clicks only: no activity field receives them, so
    // this binding holds the only reference used to detach them.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    hbAlarmBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_video, "method 'onViewClicked'");
    tvLiveVideoView = view;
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
    YSAlarmLivePlayActivity target = this.target;
    // Clearing target before the other work makes any repeat call fail here instead of hitting the
    // already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarmTitle = null;
    target.alarmMessagePicture = null;
    target.tvAlarmInfoType = null;
    target.tvAlarmInfoTime = null;
    target.tvAlarmInfoPosition = null;
    target.tvMessageVideo = null;

    // Each anonymous listener captures the target, so leaving it attached would keep the activity
    // reachable through its views after unbinding.
    alarmMessagePictureView.setOnClickListener(null);
    alarmMessagePictureView = null;
    tvMessageVideoView.setOnClickListener(null);
    tvMessageVideoView = null;
    hbAlarmBtnBackView.setOnClickListener(null);
    hbAlarmBtnBackView = null;
    tvLiveVideoView.setOnClickListener(null);
    tvLiveVideoView = null;
  }
}
