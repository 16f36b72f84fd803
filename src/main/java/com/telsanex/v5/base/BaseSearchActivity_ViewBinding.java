/*
 * Finds the search field, clear icon and cancel text in the activity's window and assigns them to
 * its fields. It gives the clear and cancel views click listeners that suppress rapid repeat
 * clicks and route to onViewClicked. It keeps those two views so unbind can remove their listeners
 * and drop every reference.
 */
package com.telsanex.v5.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class BaseSearchActivity_ViewBinding implements Unbinder {
    private BaseSearchActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View ivClearView;
    private View tvCancelView;

    @UiThread
    public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseSearchActivity_ViewBinding(final BaseSearchActivity target, View source) {
        this.target = target;

        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'",
                EditText.class);
        View view;
        // Throws if the view is missing; the message names both the field and the click method
        // that need it.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'",
                ImageView.class);
        ivClearView = view;
        // Debounced, so a second click that arrives before the listener re-enables is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'",
                HelveticaTextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSearchActivity target = this.target;
        // A second unbind throws, since target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSearch = null;
        target.ivClear = null;
        target.tvCancel = null;

        // Removing the listeners stops the views from holding the activity through their anonymous
        // callbacks.
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
