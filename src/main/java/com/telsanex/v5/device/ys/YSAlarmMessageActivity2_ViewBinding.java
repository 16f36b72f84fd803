/*
 * Binds YSAlarmMessageActivity2's views from its layout: a back button, select-all, select, edit,
 * delete and read controls, a swipe-refresh list and an empty-data label. Six of these views
 * forward clicks to the activity's single onViewClicked, which must dispatch on the View argument.
 * Every lookup is required, so a layout missing any id, or holding a view of another type, throws
 * during construction. The six clickable views are also kept here, because unbind must detach
 * their listeners after it has nulled the activity's fields. unbind may run only once; the cleared
 * target makes a second call throw.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class YSAlarmMessageActivity2_ViewBinding implements Unbinder {
  private YSAlarmMessageActivity2 target;

  private View hbAlarmBtnBackView;

  private View tvAlarmAllSelectView;

  private View tvAlarmSelectView;

  private View tvAlarmEditView;

  private View hbAlarmDeleteView;

  private View hbAlarmReadView;

  @UiThread
  public YSAlarmMessageActivity2_ViewBinding(YSAlarmMessageActivity2 target) {
    // Uses the decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSAlarmMessageActivity2_ViewBinding(final YSAlarmMessageActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView gives both a plain View for the listener and a typed
    // field on the activity. The description string is used only in the error message when the
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "field 'hbAlarmBtnBack' and method 'onViewClicked'");
    target.hbAlarmBtnBack = Utils.castView(view, R.id.hb_alarm_btn_back, "field 'hbAlarmBtnBack'", HelveticaButton.class);
    hbAlarmBtnBackView = view;
    // Debouncing drops clicks that arrive before the main thread re-enables the listener, so a
    // double tap on back or delete is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_all_select, "field 'tvAlarmAllSelect' and method 'onViewClicked'");
    target.tvAlarmAllSelect = Utils.castView(view, R.id.tv_alarm_all_select, "field 'tvAlarmAllSelect'", TextView.class);
    tvAlarmAllSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is display-only and gets no listener, so no view is kept for it here.
    target.tvAlarmTitle = Utils.findRequiredViewAsType(source, R.id.tv_alarm_title, "field 'tvAlarmTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_alarm_select, "field 'tvAlarmSelect' and method 'onViewClicked'");
    target.tvAlarmSelect = Utils.castView(view, R.id.tv_alarm_select, "field 'tvAlarmSelect'", TextView.class);
    tvAlarmSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_edit, "field 'tvAlarmEdit' and method 'onViewClicked'");
    target.tvAlarmEdit = Utils.castView(view, R.id.tv_alarm_edit, "field 'tvAlarmEdit'", TextView.class);
    tvAlarmEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The swipe-refresh container and its RecyclerView are bound as plain fields; refresh handling
    // and the adapter are left to the activity.
    target.srlAlarmInfoList = Utils.findRequiredViewAsType(source, R.id.srl_alarm_info_list, "field 'srlAlarmInfoList'", SwipeRefreshLayout.class);
    target.rvAlarmInfoList = Utils.findRequiredViewAsType(source, R.id.rv_alarm_info_list, "field 'rvAlarmInfoList'", RecyclerView.class);
    // The container for the read and delete buttons is bound separately, so the activity can show
    // or hide the pair as a group.
    target.clAlarmReadDelete = Utils.findRequiredViewAsType(source, R.id.cl_alarm_read_delete, "field 'clAlarmReadDelete'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.hb_alarm_delete, "field 'hbAlarmDelete' and method 'onViewClicked'");
    target.hbAlarmDelete = Utils.castView(view, R.id.hb_alarm_delete, "field 'hbAlarmDelete'", HelveticaButton.class);
    hbAlarmDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hb_alarm_read, "field 'hbAlarmRead' and method 'onViewClicked'");
    target.hbAlarmRead = Utils.castView(view, R.id.hb_alarm_read, "field 'hbAlarmRead'", HelveticaButton.class);
    hbAlarmReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The empty-data label is found last. If it is missing, the exception comes after the earlier
    // fields and listeners have already been set.
    target.htvEmptyData = Utils.findRequiredViewAsType(source, R.id.htv_empty_data, "field 'htvEmptyData'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YSAlarmMessageActivity2 target = this.target;
    // A null target means unbind already ran, so it throws rather than repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops later code from touching views that belong to a layout
    // no longer bound.
    target.hbAlarmBtnBack = null;
    target.tvAlarmAllSelect = null;
    target.tvAlarmTitle = null;
    target.tvAlarmSelect = null;
    target.tvAlarmEdit = null;
    target.srlAlarmInfoList = null;
    target.rvAlarmInfoList = null;
    target.clAlarmReadDelete = null;
    target.hbAlarmDelete = null;
    target.hbAlarmRead = null;
    target.htvEmptyData = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, and
    // nulling the field releases the view itself.
    hbAlarmBtnBackView.setOnClickListener(null);
    hbAlarmBtnBackView = null;
    tvAlarmAllSelectView.setOnClickListener(null);
    tvAlarmAllSelectView = null;
    tvAlarmSelectView.setOnClickListener(null);
    tvAlarmSelectView = null;
    tvAlarmEditView.setOnClickListener(null);
    tvAlarmEditView = null;
    hbAlarmDeleteView.setOnClickListener(null);
    hbAlarmDeleteView = null;
    hbAlarmReadView.setOnClickListener(null);
    hbAlarmReadView = null;
  }
}
