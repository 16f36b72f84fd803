/*
 * Connects YSVoiceTypeActivity's save text and three check boxes to views looked up by id. It
 * sends clicks on the back button, the save text and the three mode rows to onViewClicked, which
 * tells them apart by view id. Each clickable view is kept in a field so that unbind can detach
 * its listener. unbind also clears the activity's view fields and throws if called twice.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class YSVoiceTypeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private YSVoiceTypeActivity target;

  private View view2131298405;

  private View view2131296861;

  private View view2131296542;

  private View view2131296570;

  private View view2131296546;

  @UiThread
  public YSVoiceTypeActivity_ViewBinding(YSVoiceTypeActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSVoiceTypeActivity_ViewBinding(final YSVoiceTypeActivity target, View source) {
    this.target = target;

    View view;
    // The save text is both a field and a click target, so it is found once, type-checked with
    // castView, and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_ys_voice_mode, "field 'tvYSVoiceMode' and method 'onViewClicked'");
    target.tvYSVoiceMode = Utils.castView(view, R.id.tv_ys_voice_mode, "field 'tvYSVoiceMode'", TextView.class);
    view2131298405 = view;
    // Clicks go through DebouncingOnClickListener, which ignores a click that arrives right after
    // another, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The check boxes are bound only as fields; their taps are handled through the cl_long_voice,
    // cl_short_voice and cl_mute rows below.
    target.cbLongVoiceMode = Utils.findRequiredViewAsType(source, R.id.cb_long_voice_mode, "field 'cbLongVoiceMode'", CheckBox.class);
    target.cbShortVoiceMode = Utils.findRequiredViewAsType(source, R.id.cb_short_voice_mode, "field 'cbShortVoiceMode'", CheckBox.class);
    target.cbMuteMode = Utils.findRequiredViewAsType(source, R.id.cb_mute_mode, "field 'cbMuteMode'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_long_voice, "method 'onViewClicked'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_short_voice, "method 'onViewClicked'");
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_mute, "method 'onViewClicked'");
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YSVoiceTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYSVoiceMode = null;
    target.cbLongVoiceMode = null;
    target.cbShortVoiceMode = null;
    target.cbMuteMode = null;

    // Each stored view drops its listener, so the view tree no longer holds a reference to the
    // activity.
    view2131298405.setOnClickListener(null);
    view2131298405 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
  }
}
