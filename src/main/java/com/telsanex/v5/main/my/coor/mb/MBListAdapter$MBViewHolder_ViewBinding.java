/*
 * Binds the swipe layout, clear icon and item row fields of one MBViewHolder to the views in its
 * inflated row by id; the holder's ButterKnife.bind call fills them this way. unbind sets the same
 * fields to null and throws IllegalStateException on a second call, since the first call clears
 * the stored target.
 */
package com.telsanex.v5.main.my.coor.mb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class MBListAdapter$MBViewHolder_ViewBinding implements Unbinder {
  private MBListAdapter.MBViewHolder target;

  @UiThread
  public MBListAdapter$MBViewHolder_ViewBinding(MBListAdapter.MBViewHolder target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.clearMBImage = Utils.findRequiredViewAsType(source, R.id.clear_mb_image, "field 'clearMBImage'", ImageView.class);
    target.itaMBDevice = Utils.findRequiredViewAsType(source, R.id.ita_mb_device, "field 'itaMBDevice'", ItemTextArrow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MBListAdapter.MBViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.clearMBImage = null;
    target.itaMBDevice = null;
  }
}
