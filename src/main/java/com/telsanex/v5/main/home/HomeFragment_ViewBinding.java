/*
 * Copies fifteen views out of an inflated layout into HomeFragment's fields, and later clears them
 * again. The constructor runs on the UI thread and needs a view tree that holds every listed id.
 * unbind reverses the work once and leaves each of those fragment fields null.
 */
package com.telsanex.v5.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.iconswitch.IconSwitch;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.viewpager.LazyViewPagerSlide;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; a null value here marks the binding
     * as already released.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Every lookup is required: if an id is missing from source, or the view is not of the
        // given class, Utils throws, and the quoted text names the field in that error. Any fields
        // bound before the failing lookup keep their values.
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", LazyViewPagerSlide.class);
        target.htvGeographyInfo = Utils.findRequiredViewAsType(source, R.id.htv_geography_info, "field 'htvGeographyInfo'", TextView.class);
        target.htvWeather = Utils.findRequiredViewAsType(source, R.id.htv_weather, "field 'htvWeather'", HelveticaTextView.class);
        target.htvTemp = Utils.findRequiredViewAsType(source, R.id.htv_temp, "field 'htvTemp'", HelveticaTextView.class);
        target.htvHumidity = Utils.findRequiredViewAsType(source, R.id.htv_humidity, "field 'htvHumidity'", HelveticaTextView.class);
        target.htvPM = Utils.findRequiredViewAsType(source, R.id.htv_pm, "field 'htvPM'", HelveticaTextView.class);
        target.htvPower = Utils.findRequiredViewAsType(source, R.id.htv_power, "field 'htvPower'", HelveticaTextView.class);
        target.llUDPInfo = Utils.findRequiredViewAsType(source, R.id.ll_udp_info, "field 'llUDPInfo'", LinearLayout.class);
        target.oneRoom = Utils.findRequiredViewAsType(source, R.id.one_room, "field 'oneRoom'", HelveticaTextView.class);
        target.rvFloorList = Utils.findRequiredViewAsType(source, R.id.rv_floor_list, "field 'rvFloorList'", RecyclerView.class);
        target.iconSwitch = Utils.findRequiredViewAsType(source, R.id.icon_switch, "field 'iconSwitch'", IconSwitch.class);
        target.floorLayout = Utils.findRequiredViewAsType(source, R.id.floor_layout, "field 'floorLayout'", LinearLayout.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
        target.ivMainNotice = Utils.findRequiredViewAsType(source, R.id.iv_main_notice, "field 'ivMainNotice'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field is nulled before the views are cleared, so a
        // second unbind call fails the null check and throws IllegalStateException instead of
        // running again.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are cleared the fragment must not use the fields: each is now null, so any
        // later access throws NullPointerException.
        target.vpContent = null;
        target.htvGeographyInfo = null;
        target.htvWeather = null;
        target.htvTemp = null;
        target.htvHumidity = null;
        target.htvPM = null;
        target.htvPower = null;
        target.llUDPInfo = null;
        target.oneRoom = null;
        target.rvFloorList = null;
        target.iconSwitch = null;
        target.floorLayout = null;
        target.layout = null;
        target.tvHome = null;
        target.ivMainNotice = null;
    }
}
