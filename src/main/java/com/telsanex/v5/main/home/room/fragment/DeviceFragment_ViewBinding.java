/*
 * Binds DeviceFragment's views from its root view: a layout, a device-count text, a close
 * ShadowLayout, a RecyclerView and an empty-state text, each required to exist with the expected
 * type. The close view also gets a debounced click listener that forwards to the fragment's
 * onViewClicked. unbind reverses this by nulling the fragment's view fields and detaching the
 * listener, and it may run only once.
 */
package com.telsanex.v5.main.home.room.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.basemodule.view.ShadowLayout;
import com.telsanex.v5.R;

public class DeviceFragment_ViewBinding implements Unbinder {
    private DeviceFragment target;

    /**
     * Kept so unbind can remove the click listener. The fragment's own slDeviceClose field is
     * nulled first, so this reference is the only handle left at that point.
     */
    private View slDeviceCloseClickView;

    @UiThread
    public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
        this.target = target;

        target.llDevice = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'llDevice'", LinearLayout.class);
        target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
        View view;
        // Found as a plain View first, so the same object serves both the cast to ShadowLayout and
        // the listener registration.
        view = Utils.findRequiredView(source, R.id.sl_device_close, "field 'slDeviceClose' and method 'onViewClicked'");
        target.slDeviceClose = Utils.castView(view, R.id.sl_device_close, "field 'slDeviceClose'", ShadowLayout.class);
        slDeviceCloseClickView = view;
        // DebouncingOnClickListener drops repeated taps that come in quick succession, so a rapid
        // double tap reaches onViewClicked once. The clicked view is passed through so the
        // fragment can tell which view fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvRoomList = Utils.findRequiredViewAsType(source, R.id.rv_room_device_list, "field 'rvRoomList'", RecyclerView.class);
        target.showNoDevice = Utils.findRequiredViewAsType(source, R.id.show_no_device, "field 'showNoDevice'", HelveticaTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llDevice = null;
        target.tvDeviceNum = null;
        target.slDeviceClose = null;
        target.rvRoomList = null;
        target.showNoDevice = null;

        // Detaching the listener matters because the listener captures the fragment; leaving it
        // set would keep the fragment reachable from the view.
        slDeviceCloseClickView.setOnClickListener(null);
        slDeviceCloseClickView = null;
    }
}
