/*
 * Wires the FloorAndRoomActivity layout to the activity by looking up twenty-one views into its
 * fields. Five of those views also get click handlers that forward to the activity's onViewClicked
 * methods. Construction finds and hooks up every view on the UI thread. unbind clears the fields
 * and detaches those five listeners, and it may be called only once.
 */
package com.telsanex.v5.main.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.HorizontalScrollbar;
import com.telsanex.v5.widget.ViewPagerSlide;

import gorden.refresh.JRefreshLayout;

public class FloorAndRoomActivity_ViewBinding implements Unbinder {
  private FloorAndRoomActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after those fields have been nulled.
   */
  private View ctvIndexView;
  private View tvSortFinishView;
  private View ivHomeLightView;
  private View ivHomeEnergyView;
  private View ivHomeComfortView;

  @UiThread
  public FloorAndRoomActivity_ViewBinding(FloorAndRoomActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's window
    // can be found. The window must already hold its content, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorAndRoomActivity_ViewBinding(final FloorAndRoomActivity target, View source) {
    // target is final because the anonymous listeners below capture it. They keep calling into the
    // activity until unbind removes them.
    this.target = target;

    // view is reused for each clickable lookup: findRequiredView fetches the raw View, castView
    // checks its type for the field, and the same View then receives the listener.
    View view;
    target.vpDynamic = Utils.findRequiredViewAsType(source, R.id.vp_dynamic, "field 'vpDynamic'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ctv_index, "field 'ctvIndex' and method 'onViewClicked'");
    target.ctvIndex = Utils.castView(view, R.id.ctv_index, "field 'ctvIndex'", TextView.class);
    ctvIndexView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous click has been
    // released on the main thread, so a quick double tap produces a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other four handlers, this one calls the no-argument onViewClicked overload,
        // so the activity is not told which view was tapped.
        target.onViewClicked();
      }
    });
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.rlSeek = Utils.findRequiredViewAsType(source, R.id.rl_seek, "field 'rlSeek'", RelativeLayout.class);
    target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HorizontalScrollbar.class);
    target.tvDouble = Utils.findRequiredViewAsType(source, R.id.tv_double, "field 'tvDouble'", TextView.class);
    target.llUDPInfo = Utils.findRequiredViewAsType(source, R.id.ll_udp_info, "field 'llUDPInfo'", LinearLayout.class);
    target.htvTemp = Utils.findRequiredViewAsType(source, R.id.htv_temp, "field 'htvTemp'", HelveticaTextView.class);
    target.htvHumidity = Utils.findRequiredViewAsType(source, R.id.htv_humidity, "field 'htvHumidity'", HelveticaTextView.class);
    target.htvPm = Utils.findRequiredViewAsType(source, R.id.htv_pm, "field 'htvPm'", HelveticaTextView.class);
    target.htvPower = Utils.findRequiredViewAsType(source, R.id.htv_power, "field 'htvPower'", HelveticaTextView.class);
    target.srlDevice = Utils.findRequiredViewAsType(source, R.id.srl_device, "field 'srlDevice'", JRefreshLayout.class);
    target.ablState = Utils.findRequiredViewAsType(source, R.id.abl_state, "field 'ablState'", AppBarLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_finish, "field 'tvSortFinish' and method 'onViewClicked'");
    target.tvSortFinish = Utils.castView(view, R.id.tv_sort_finish, "field 'tvSortFinish'", TextView.class);
    tvSortFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler and the three below it pass the tapped view to onViewClicked(View). That
        // one method therefore receives tvSortFinish, ivHomeLight, ivHomeEnergy or ivHomeComfort
        // and can tell them apart.
        target.onViewClicked(p0);
      }
    });
    target.ivFloorRoomBg = Utils.findRequiredViewAsType(source, R.id.iv_floor_room_bg, "field 'ivFloorRoomBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_light, "field 'ivHomeLight' and method 'onViewClicked'");
    target.ivHomeLight = Utils.castView(view, R.id.iv_home_light, "field 'ivHomeLight'", ImageView.class);
    ivHomeLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_energy, "field 'ivHomeEnergy' and method 'onViewClicked'");
    target.ivHomeEnergy = Utils.castView(view, R.id.iv_home_energy, "field 'ivHomeEnergy'", ImageView.class);
    ivHomeEnergyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_comfort, "field 'ivHomeComfort' and method 'onViewClicked'");
    target.ivHomeComfort = Utils.castView(view, R.id.iv_home_comfort, "field 'ivHomeComfort'", ImageView.class);
    ivHomeComfortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.roomFragmentTab = Utils.findRequiredViewAsType(source, R.id.room_fragment_tab, "field 'roomFragmentTab'", CommonTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPagerSlide.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorAndRoomActivity target = this.target;
    // Nulling this.target first makes a repeated unbind throw instead of clearing everything a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpDynamic = null;
    target.ctvIndex = null;
    target.tvCurrent = null;
    target.rlSeek = null;
    target.hs = null;
    target.tvDouble = null;
    target.llUDPInfo = null;
    target.htvTemp = null;
    target.htvHumidity = null;
    target.htvPm = null;
    target.htvPower = null;
    target.srlDevice = null;
    target.ablState = null;
    target.root = null;
    target.tvSortFinish = null;
    target.ivFloorRoomBg = null;
    target.ivHomeLight = null;
    target.ivHomeEnergy = null;
    target.ivHomeComfort = null;
    target.roomFragmentTab = null;
    target.vpContent = null;

    // Setting each listener to null stops these views from holding the anonymous handlers, which
    // reference the activity. The saved view references are then dropped as well.
    ctvIndexView.setOnClickListener(null);
    ctvIndexView = null;
    tvSortFinishView.setOnClickListener(null);
    tvSortFinishView = null;
    ivHomeLightView.setOnClickListener(null);
    ivHomeLightView = null;
    ivHomeEnergyView.setOnClickListener(null);
    ivHomeEnergyView = null;
    ivHomeComfortView.setOnClickListener(null);
    ivHomeComfortView = null;
  }
}
