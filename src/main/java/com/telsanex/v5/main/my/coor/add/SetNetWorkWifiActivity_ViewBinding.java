/*
 * Connects SetNetWorkWifiActivity's annotated view fields and its Next click handler to views
 * found under a root view, and clears them again on unbind. The constructors look up each view by
 * id, set it on the activity, and fail if any view is missing or has the wrong type. unbind drops
 * those references and the Next listener, and it can succeed only once.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SetNetWorkWifiActivity_ViewBinding implements Unbinder {
    private SetNetWorkWifiActivity target;

    private View tvNextView;

    @UiThread
    public SetNetWorkWifiActivity_ViewBinding(SetNetWorkWifiActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetNetWorkWifiActivity_ViewBinding(final SetNetWorkWifiActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
        target.searchState = Utils.findRequiredViewAsType(source, R.id.search_state, "field 'searchState'", ImageView.class);
        target.wifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'wifiPwd'", EditText.class);
        target.pwdSee = Utils.findRequiredViewAsType(source, R.id.pwd_see, "field 'pwdSee'", ImageView.class);
        // Next is also kept as a plain View so that unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onNext'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap runs onNext once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNext();
            }
        });
        target.wifiNameLayout = Utils.findRequiredViewAsType(source, R.id.wifi_name_layout, "field 'wifiNameLayout'", ConstraintLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetNetWorkWifiActivity target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiName = null;
        target.searchState = null;
        target.wifiPwd = null;
        target.pwdSee = null;
        target.tvNext = null;
        target.wifiNameLayout = null;

        // Removes the listener so the view no longer refers to this binding or to the activity.
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
