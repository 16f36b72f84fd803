/*
 * Looks up each view of one share-list row by its resource id and stores it in the matching field
 * of a ShareHolder, and clears those fields again on unbind. The constructor has to run before the
 * holder's fields are read. unbind may be called only once, because the target reference it needs
 * is dropped on the first call.
 */
package com.telsanex.v5.device.setting.share.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class ShareListAdapter$ShareHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; it is set to null by unbind, and that null marks the
   * bindings as cleared.
   */
  private com.telsanex.v5.device.setting.share.adapter.ShareListAdapter.ShareHolder target;

  @UiThread
  public ShareListAdapter$ShareHolder_ViewBinding(com.telsanex.v5.device.setting.share.adapter.ShareListAdapter.ShareHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not under source or the view has the wrong type,
    // and the quoted field name is used in that error message.
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.seeLayout = Utils.findRequiredViewAsType(source, R.id.see_layout, "field 'seeLayout'", RelativeLayout.class);
    // The three separator lines are plain Views, so they need no cast.
    target.vLineAllTop = Utils.findRequiredView(source, R.id.v_line_all_top, "field 'vLineAllTop'");
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLineAll = Utils.findRequiredView(source, R.id.v_line_all, "field 'vLineAll'");
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvShareTime = Utils.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
    target.tvShareStart = Utils.findRequiredViewAsType(source, R.id.tv_share_start, "field 'tvShareStart'", TextView.class);
    target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    com.telsanex.v5.device.setting.share.adapter.ShareListAdapter.ShareHolder target = this.target;
    // A second unbind call fails here instead of silently nulling fields on a holder that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder stop referencing the row's views once the binding is
    // released.
    target.deleteImage = null;
    target.seeLayout = null;
    target.vLineAllTop = null;
    target.vLine = null;
    target.vLineAll = null;
    target.ivShare = null;
    target.tvShareTime = null;
    target.tvShareStart = null;
    target.clTime = null;
    target.swipeLayout = null;
  }
}
