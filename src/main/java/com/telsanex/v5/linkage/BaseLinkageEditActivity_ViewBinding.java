/*
 * Binds BaseLinkageEditActivity's RecyclerView field and wires clicks on the setting_msg_more view
 * to go2msgBook(). unbind reverses both and throws IllegalStateException if it is called a second
 * time.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class BaseLinkageEditActivity_ViewBinding implements Unbinder {
  private BaseLinkageEditActivity target;

  private View viewSettingMsgMore;

  @UiThread
  public BaseLinkageEditActivity_ViewBinding(BaseLinkageEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLinkageEditActivity_ViewBinding(final BaseLinkageEditActivity target, View source) {
    this.target = target;

    View view;
    target.rvLinkageAll = Utils.findRequiredViewAsType(source, R.id.rv_linkage_all, "field 'rvLinkageAll'", RecyclerView.class);
    // This view has no field on the activity. It is looked up only to attach the click handler and
    // is kept here just so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.setting_msg_more, "method 'go2msgBook'");
    viewSettingMsgMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls go2msgBook with no argument, so the clicked view is ignored.
        target.go2msgBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLinkageEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLinkageAll = null;

    viewSettingMsgMore.setOnClickListener(null);
    viewSettingMsgMore = null;
  }
}
