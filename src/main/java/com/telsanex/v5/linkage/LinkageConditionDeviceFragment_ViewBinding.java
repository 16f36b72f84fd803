/*
 * Connects the fragment's view fields and its click handler to the inflated layout, and undoes
 * that in unbind. The constructor looks up each of the five views by id, and the title container
 * also gets a click listener that calls fragment.onClick.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class LinkageConditionDeviceFragment_ViewBinding implements Unbinder {
    private LinkageConditionDeviceFragment target;

    private View rlConditionDeviceView;

    @UiThread
    public LinkageConditionDeviceFragment_ViewBinding(final LinkageConditionDeviceFragment fragment, View view) {
        this.target = fragment;

        // findRequiredView throws if the id is missing from the layout, naming the field and
        // method in its message.
        View view1 = Utils.findRequiredView(view, R.id.rl_condition_device, "field 'rlConditionDevice' and method 'onClick'");
        fragment.rlConditionDevice = Utils.castView(view1, R.id.rl_condition_device, "field 'rlConditionDevice'", RelativeLayout.class);
        rlConditionDeviceView = view1;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap sends one message.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onClick(clicked);
            }
        });
        fragment.tvLinkageConditionDeviceName = Utils.findRequiredViewAsType(view, R.id.tv_linkage_condition_device_name, "field 'tvLinkageConditionDeviceName'", HelveticaTextView.class);
        fragment.rvConditionDevice = Utils.findRequiredViewAsType(view, R.id.rv_condition_device, "field 'rvConditionDevice'", RecyclerView.class);
        fragment.rvConditionFloorRoom = Utils.findRequiredViewAsType(view, R.id.rv_condition_floor_room, "field 'rvConditionFloorRoom'", RecyclerView.class);
        fragment.tvLinkageConditionDevice = Utils.findRequiredViewAsType(view, R.id.tv_linkage_condition_device, "field 'tvLinkageConditionDevice'", HelveticaTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        LinkageConditionDeviceFragment fragment = target;
        // A second unbind call throws, because the first one clears target.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        fragment.rlConditionDevice = null;
        fragment.tvLinkageConditionDeviceName = null;
        fragment.rvConditionDevice = null;
        fragment.rvConditionFloorRoom = null;
        fragment.tvLinkageConditionDevice = null;
        // Removing the listener stops the view from calling back into the fragment once unbound.
        rlConditionDeviceView.setOnClickListener(null);
        rlConditionDeviceView = null;
    }
}
