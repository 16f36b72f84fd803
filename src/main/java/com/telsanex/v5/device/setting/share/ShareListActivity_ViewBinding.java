/*
 * Binds `ShareListActivity`'s four view fields from the layout by id and gives three of them
 * debounced click listeners that all call `onViewClicked`; `unbind` clears the fields and
 * listeners and may be called only once.
 */
package com.telsanex.v5.device.setting.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ShareListActivity_ViewBinding implements Unbinder {
  private ShareListActivity target;

  private View tvAddShareView;
  private View rvSharingView;
  private View llListView;

  @UiThread
  public ShareListActivity_ViewBinding(ShareListActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareListActivity_ViewBinding(final ShareListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if `tv_add_share` is absent; the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_add_share, "field 'tvAddShare' and method 'onViewClicked'");
    target.tvAddShare = Utils.castView(view, R.id.tv_add_share, "field 'tvAddShare'", HelveticaTextView.class);
    // Kept so `unbind` can remove the listener after the activity's field has been nulled.
    tvAddShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `tvSharing` is bound without a click listener.
    target.tvSharing = Utils.findRequiredViewAsType(source, R.id.tv_sharing, "field 'tvSharing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rv_sharing, "field 'rvSharing' and method 'onViewClicked'");
    target.rvSharing = Utils.castView(view, R.id.rv_sharing, "field 'rvSharing'", RecyclerView.class);
    rvSharingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_list, "field 'llList' and method 'onViewClicked'");
    target.llList = Utils.castView(view, R.id.ll_list, "field 'llList'", LinearLayout.class);
    llListView = view;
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
    ShareListActivity target = this.target;
    // A second `unbind` throws because `target` was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddShare = null;
    target.tvSharing = null;
    target.rvSharing = null;
    target.llList = null;

    // Listeners are cleared so the views no longer call back into the activity after unbinding.
    tvAddShareView.setOnClickListener(null);
    tvAddShareView = null;
    rvSharingView.setOnClickListener(null);
    rvSharingView = null;
    llListView.setOnClickListener(null);
    llListView = null;
  }
}
