/*
 * Binds the search screen's no-data text, device list and confirm button on top of the base search
 * binding, and routes confirm clicks to onViewClicked. The button view is kept so unbind can
 * detach its listener.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity_ViewBinding;

public class SystemPwdSearchDeviceActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private SystemPwdSearchDeviceActivity target;

  private View view2131296427;

  @UiThread
  public SystemPwdSearchDeviceActivity_ViewBinding(SystemPwdSearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemPwdSearchDeviceActivity_ViewBinding(final SystemPwdSearchDeviceActivity target,
      View source) {
    // The base binding attaches the inherited views first.
    super(target, source);

    this.target = target;

    target.tvSearchNoData = Utils.findRequiredViewAsType(source, R.id.tv_search_no_data, "field 'tvSearchNoData'", TextView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, and the description names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", HelveticaButton.class);
    view2131296427 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SystemPwdSearchDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchNoData = null;
    target.rvDevice = null;
    target.btnConfirm = null;

    // The listener is removed before the reference is dropped, and the base binding is released
    // last.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;

    super.unbind();
  }
}
