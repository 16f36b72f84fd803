/*
 * Binds the four view fields of a WifiListAdapter.MyViewHolder from the row view passed in, and
 * sets them back to null on unbind. MyViewHolder's constructor triggers this through
 * ButterKnife.bind. findRequiredViewAsType throws if the row layout lacks one of these ids or
 * holds another view type.
 */
package com.telsanex.v5.main.my.coor.add.networks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class WifiListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WifiListAdapter.MyViewHolder target;

  @UiThread
  public WifiListAdapter$MyViewHolder_ViewBinding(WifiListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.selectImg = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'selectImg'", ImageView.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.wifiItem = Utils.findRequiredViewAsType(source, R.id.wifi_item, "field 'wifiItem'", ConstraintLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.first_top, "field 'top'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectImg = null;
    target.wifiName = null;
    target.wifiItem = null;
    target.top = null;
  }
}
