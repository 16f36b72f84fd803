/*
 * Binds the quick-devices screen's tab layout and content pager into the activity's fields, and
 * sends taps on the header back area to the activity's onClick through a debounced listener. The
 * one-argument constructor searches the window's decor view. unbind may run only once; it clears
 * the fields and removes the listener.
 */
package com.telsanex.v5.main.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ViewPagerSlide;

public class QuickDevicesActivity_ViewBinding implements Unbinder {
    private QuickDevicesActivity target;

    private View viewToolbarBtnBack;

    @UiThread
    public QuickDevicesActivity_ViewBinding(QuickDevicesActivity target) {
        // The whole window hierarchy is the search root, so the layout must already be inflated,
        // for example by setContentView, before this binder is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickDevicesActivity_ViewBinding(final QuickDevicesActivity target, View source) {
        this.target = target;

        target.comfortFragmentTab = Utils.findRequiredViewAsType(source, R.id.comfort_fragment_tab, "field 'comfortFragmentTab'", CommonTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPagerSlide.class);
        viewToolbarBtnBack = Utils.findRequiredView(source, R.id.head_back_layout, "method 'onClick'");
        viewToolbarBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        QuickDevicesActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.comfortFragmentTab = null;
        target.vpContent = null;

        viewToolbarBtnBack.setOnClickListener(null);
        viewToolbarBtnBack = null;
    }
}
