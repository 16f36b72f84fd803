/*
 * ButterKnife binding for LinkageBelongActivity. It assigns rvLinkage and showNoLinkage from a
 * source view, which is the window's decor view for the one-argument constructor, and nulls them
 * on unbind.
 */
package com.telsanex.v5.device.setting.belong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class LinkageBelongActivity_ViewBinding implements Unbinder {
  private LinkageBelongActivity target;

  @UiThread
  public LinkageBelongActivity_ViewBinding(LinkageBelongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkageBelongActivity_ViewBinding(LinkageBelongActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or of the wrong type, so the layout must contain both
    // views.
    target.rvLinkage = Utils.findRequiredViewAsType(source, R.id.rv_linkage, "field 'rvLinkage'", RecyclerView.class);
    target.showNoLinkage = Utils.findRequiredViewAsType(source, R.id.show_no_linkage, "field 'showNoLinkage'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageBelongActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLinkage = null;
    target.showNoLinkage = null;
  }
}
