/*
 * Wires the views of YSVideoStorageActivity's layout into its fields and routes clicks on the back
 * button and on the calendar image to the activity's onViewClicked handler. The constructor looks
 * up each required view under the given root, casts it and stores it on the target. unbind
 * reverses this by nulling the target's fields and detaching the two click listeners, and it works
 * only once per binding.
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

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.LevitateHeaderExpandListView;

public class YSVideoStorageActivity_ViewBinding implements Unbinder {
  private YSVideoStorageActivity target;

  /**
   * Kept only so that unbind can detach the click listeners set on these two views.
   */
  private View hbAlarmBtnBackView;
  private View ivYSStorageCalendarView;

  @UiThread
  public YSVideoStorageActivity_ViewBinding(YSVideoStorageActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSVideoStorageActivity_ViewBinding(final YSVideoStorageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "field 'hbAlarmBtnBack' and method 'onViewClicked'");
    target.hbAlarmBtnBack = Utils.castView(view, R.id.hb_alarm_btn_back, "field 'hbAlarmBtnBack'", HelveticaButton.class);
    hbAlarmBtnBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ys_storage_calendar, "field 'ivYSStorageCalendar' and method 'onViewClicked'");
    target.ivYSStorageCalendar = Utils.castView(view, R.id.iv_ys_storage_calendar, "field 'ivYSStorageCalendar'", ImageView.class);
    ivYSStorageCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.elvYSStorageList = Utils.findRequiredViewAsType(source, R.id.elv_ys_storage_list, "field 'elvYSStorageList'", LevitateHeaderExpandListView.class);
    target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YSVideoStorageActivity target = this.target;
    // The target field doubles as a bound flag: a second unbind finds it null and throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hbAlarmBtnBack = null;
    target.ivYSStorageCalendar = null;
    target.elvYSStorageList = null;
    target.tvVideoInfo = null;

    hbAlarmBtnBackView.setOnClickListener(null);
    hbAlarmBtnBackView = null;
    ivYSStorageCalendarView.setOnClickListener(null);
    ivYSStorageCalendarView = null;
  }
}
