/*
 * Butter Knife view binding for the device search screen. After the base class binds its own
 * views, it looks up each required view in the root, stores it in the activity's fields and routes
 * confirm clicks to onViewClicked. unbind reverses this so the activity no longer holds its views.
 */
package com.telsanex.v5.select;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity_ViewBinding;

public class SearchDeviceActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
    private SearchDeviceActivity target;

    private View confirmView;

    @UiThread
    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvSearchNoData = Utils.findRequiredViewAsType(source, R.id.tv_search_no_data, "field 'tvSearchNoData'", TextView.class);
        target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
        // findRequiredView throws if the id is missing, and castView throws if the view is not a
        // HelveticaButton, so layout changes fail at bind time.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", HelveticaButton.class);
        confirmView = view;
        // The debouncing listener drops a tap that follows the previous one too quickly, so a fast
        // double tap does not confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.allDeviceCheck = Utils.findRequiredViewAsType(source, R.id.all_device_check, "field 'allDeviceCheck'", CheckBox.class);
        target.allCheckLy = Utils.findRequiredView(source, R.id.all_check_ly, "field 'allCheckLy'");
    }

    @Override
    public void unbind() {
        SearchDeviceActivity target = this.target;
        // A second unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSearchNoData = null;
        target.rvDevice = null;
        target.btnConfirm = null;
        target.allDeviceCheck = null;
        target.allCheckLy = null;

        // The listener is detached because it holds the activity; this class clears its own fields
        // before the base class clears its part.
        confirmView.setOnClickListener(null);
        confirmView = null;

        super.unbind();
    }
}
