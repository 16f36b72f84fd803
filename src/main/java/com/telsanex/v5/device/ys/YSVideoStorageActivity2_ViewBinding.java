/*
 * Connects YSVideoStorageActivity2's view fields and its click handler to the inflated layout. The
 * constructor looks up four views by id, casting each to its field's type, and routes taps on the
 * calendar icon and the back button to onViewClicked through DebouncingOnClickListener. unbind
 * reverses this and may run only once.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class YSVideoStorageActivity2_ViewBinding implements Unbinder {
  private YSVideoStorageActivity2 target;

  private View calendarView;

  private View backView;

  @UiThread
  public YSVideoStorageActivity2_ViewBinding(YSVideoStorageActivity2 target) {
    // Without an explicit root, the lookups search the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSVideoStorageActivity2_ViewBinding(final YSVideoStorageActivity2 target, View source) {
    this.target = target;

    View view;
    // The description names the field and method for the error raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_ys_storage_calendar, "field 'ivYSStorageCalendar' and method 'onViewClicked'");
    target.ivYSStorageCalendar = Utils.castView(view, R.id.iv_ys_storage_calendar, "field 'ivYSStorageCalendar'", ImageView.class);
    // Kept so that unbind can remove this listener.
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvYSCalendar = Utils.findRequiredViewAsType(source, R.id.rv_ys_calendar, "field 'rvYSCalendar'", RecyclerView.class);
    target.vpYSVideo = Utils.findRequiredViewAsType(source, R.id.vp_ys_video, "field 'vpYSVideo'", ViewPager.class);
    target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'tvVideoInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    backView = view;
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
    YSVideoStorageActivity2 target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivYSStorageCalendar = null;
    target.rvYSCalendar = null;
    target.vpYSVideo = null;
    target.tvVideoInfo = null;

    // Removing the listeners drops the references they hold to the activity.
    calendarView.setOnClickListener(null);
    calendarView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
