/*
 * Links BaseSelectActivity's ButterKnife fields to views found by id in a source view. Four of
 * those views route their clicks through a debouncing listener to onViewClicked. unbind clears the
 * fields and detaches the listeners, and it may run only once per binding.
 */
package com.telsanex.v5.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class BaseSelectActivity_ViewBinding implements Unbinder {
  private BaseSelectActivity target;

  private View etSearchView;
  private View rvRoomListView;
  private View ivDropView;
  private View rvSelectListView;

  @UiThread
  public BaseSelectActivity_ViewBinding(BaseSelectActivity target) {
    // Uses the activity's window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSelectActivity_ViewBinding(final BaseSelectActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout. The description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives too soon after the
    // previous one, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_room_list, "field 'rvRoomList' and method 'onViewClicked'");
    target.rvRoomList = Utils.castView(view, R.id.rv_room_list, "field 'rvRoomList'", RecyclerView.class);
    rvRoomListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_drop, "field 'ivDrop' and method 'onViewClicked'");
    target.ivDrop = Utils.castView(view, R.id.iv_drop, "field 'ivDrop'", ImageView.class);
    ivDropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are looked up and cast in one step and get no click listener.
    target.flFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'flFilter'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rv_select_list, "field 'rvSelectList' and method 'onViewClicked'");
    target.rvSelectList = Utils.castView(view, R.id.rv_select_list, "field 'rvSelectList'", RecyclerView.class);
    rvSelectListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRooms = Utils.findRequiredViewAsType(source, R.id.ll_rooms, "field 'llRooms'", RelativeLayout.class);
    target.noDataMsg = Utils.findRequiredViewAsType(source, R.id.no_data_msg, "field 'noDataMsg'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'topView'", LinearLayout.class);
    target.showNoDevice = Utils.findRequiredViewAsType(source, R.id.show_no_device, "field 'showNoDevice'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSelectActivity target = this.target;
    // A second call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvRoomList = null;
    target.ivDrop = null;
    target.flFilter = null;
    target.rvSelectList = null;
    target.llRooms = null;
    target.noDataMsg = null;
    target.topView = null;
    target.showNoDevice = null;

    // Clears each listener so the views no longer reference the activity after unbinding.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    rvRoomListView.setOnClickListener(null);
    rvRoomListView = null;
    ivDropView.setOnClickListener(null);
    ivDropView = null;
    rvSelectListView.setOnClickListener(null);
    rvSelectListView = null;
  }
}
