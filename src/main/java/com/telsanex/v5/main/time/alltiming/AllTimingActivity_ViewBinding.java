/*
 * Connects an AllTimingActivity to its views. The constructor finds each required view by id,
 * assigns it to the activity's field, and wires the filter icon's click to onViewClicked. unbind
 * clears those fields and detaches the listener. The filter view is also kept here, so unbind can
 * still reach it after the activity's field has been nulled.
 */
package com.telsanex.v5.main.time.alltiming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;

public class AllTimingActivity_ViewBinding implements Unbinder {
  private AllTimingActivity target;

  private View filterView;

  @UiThread
  public AllTimingActivity_ViewBinding(AllTimingActivity target) {
    // Searches the window's decor view, so this must run after the activity's content view has
    // been set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllTimingActivity_ViewBinding(final AllTimingActivity activity, View source) {
    this.target = activity;

    // Every lookup here is required: a missing id or a view of another type throws, naming the
    // field in the message.
    activity.timeSelectTab = Utils.findRequiredViewAsType(source, R.id.time_select_tab, "field 'timeSelectTab'", CommonTabLayout.class);
    activity.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    activity.tvQueryNoData = Utils.findRequiredViewAsType(source, R.id.tv_query_no_data, "field 'tvQueryNoData'", TextView.class);
    activity.tvNullTitle = Utils.findRequiredViewAsType(source, R.id.tv_null_title, "field 'tvNullTitle'", TextView.class);
    activity.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
    activity.clNodata = Utils.findRequiredViewAsType(source, R.id.cl_nodata, "field 'clNodata'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cb_time_filter, "field 'cbTimeFilter' and method 'onViewClicked'");
    activity.cbTimeFilter = Utils.castView(view, R.id.cb_time_filter, "field 'cbTimeFilter'", ImageView.class);
    filterView = view;
    // Only the filter icon gets a listener; debouncing keeps a rapid double tap from calling
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
    activity.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    activity.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    activity.rlSpaseLine = Utils.findRequiredViewAsType(source, R.id.rl_space_line, "field 'rlSpaseLine'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTimingActivity target = this.target;
    // Guards against a repeat unbind: target is cleared on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeSelectTab = null;
    target.rvTime = null;
    target.tvQueryNoData = null;
    target.tvNullTitle = null;
    target.ivNull = null;
    target.clNodata = null;
    target.cbTimeFilter = null;
    target.llList = null;
    target.etSearch = null;
    target.rlSpaseLine = null;

    // Detaching the listener drops the anonymous click handler, and with it that handler's
    // reference to the activity.
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
