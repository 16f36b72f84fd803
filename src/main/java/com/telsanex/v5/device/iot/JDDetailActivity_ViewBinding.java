/*
 * Binds JDDetailActivity's view references for ButterKnife. The constructors find the required
 * WebView by its id in the given root, which defaults to the window's decor view, and assign it to
 * wvJD. unbind clears both that field and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.telsanex.v5.device.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

/**
 * 京东智能云设备详情页面View的引用绑定
 */

public class JDDetailActivity_ViewBinding implements Unbinder {
    private JDDetailActivity target;


    @UiThread
    public JDDetailActivity_ViewBinding(JDDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JDDetailActivity_ViewBinding(JDDetailActivity target, View source) {
        this.target = target;

        target.wvJD = Utils.findRequiredViewAsType(source, R.id.wv_jd, "field 'wvJD'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JDDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.wvJD = null;
        }
    }
}
