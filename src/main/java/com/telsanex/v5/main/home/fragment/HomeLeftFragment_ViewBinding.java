/*
 * Looks up the ViewPager by id under the given root and assigns it to HomeLeftFragment's
 * vpLeftContent; unbind sets it back to null, and a second unbind throws IllegalStateException.
 */
package com.telsanex.v5.main.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class HomeLeftFragment_ViewBinding implements Unbinder {
    private HomeLeftFragment target;

    @UiThread
    public HomeLeftFragment_ViewBinding(HomeLeftFragment target, View source) {
        this.target = target;

        // Throws when the id is missing or the view is not a ViewPager.
        target.vpLeftContent = Utils.findRequiredViewAsType(source, R.id.vp_left_content, "field 'vpLeftContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeLeftFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpLeftContent = null;

    }
}
