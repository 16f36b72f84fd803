/*
 * Binds YSAlarmMessageActivity's views from its layout: a back button, select-all, select, edit,
 * delete and read controls, a LucklyRecyclerView list and an empty-data label. Unlike the second
 * alarm screen, it has no swipe-refresh wrapper. The constructor looks up each id as required and
 * casts it to the declared type, so a missing or mistyped view throws at once. Six views get
 * debounced listeners that all call onViewClicked. unbind clears target before anything else, so
 * it can succeed only once, then releases fields and listeners in two passes.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ys.LucklyRecyclerView;

public class YSAlarmMessageActivity_ViewBinding implements Unbinder {
  private YSAlarmMessageActivity target;

  private View hbAlarmBtnBackView;

  private View tvAlarmAllSelectView;

  private View tvAlarmSelectView;

  private View tvAlarmEditView;

  private View hbAlarmDeleteView;

  private View hbAlarmReadView;

  @UiThread
  public YSAlarmMessageActivity_ViewBinding(YSAlarmMessageActivity target) {
    // The decor view is the search root, so this constructor is only usable after the activity's
    // layout is inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSAlarmMessageActivity_ViewBinding(final YSAlarmMessageActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both stored on the activity and wired to onViewClicked, so one required
    // lookup serves both purposes.
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "field 'hbAlarmBtnBack' and method 'onViewClicked'");
    target.hbAlarmBtnBack = Utils.castView(view, R.id.hb_alarm_btn_back, "field 'hbAlarmBtnBack'", HelveticaButton.class);
    hbAlarmBtnBackView = view;
    // Each listener is a separate anonymous instance holding the final target, which is why unbind
    // must detach every one of them.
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
    // The title is a display field only, so it takes the typed lookup and no listener.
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
    // The list is bound as the custom LucklyRecyclerView type; if the layout holds a plain
    // RecyclerView at this id, the cast check throws.
    target.rvAlarmList = Utils.findRequiredViewAsType(source, R.id.rv_alarm_list, "field 'rvAlarmList'", LucklyRecyclerView.class);
    // The read/delete container is bound as a ConstraintLayout, so the activity can toggle both
    // action buttons together.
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
    // The empty-data label is the last lookup. A failure here leaves earlier fields set and
    // listeners attached, because construction aborts without undoing them.
    target.htvEmptyData = Utils.findRequiredViewAsType(source, R.id.htv_empty_data, "field 'htvEmptyData'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YSAlarmMessageActivity target = this.target;
    // The second call finds target null and throws IllegalStateException, guarding against double
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared on the local copy of target, because this.target is already null at
    // this point.
    target.hbAlarmBtnBack = null;
    target.tvAlarmAllSelect = null;
    target.tvAlarmTitle = null;
    target.tvAlarmSelect = null;
    target.tvAlarmEdit = null;
    target.rvAlarmList = null;
    target.clAlarmReadDelete = null;
    target.hbAlarmDelete = null;
    target.hbAlarmRead = null;
    target.htvEmptyData = null;

    // Listeners are removed before the stored views are dropped; otherwise the views would keep
    // calling into a released activity.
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
