/*
 * Connects the header row's four views to LinkageEditAdapter.LinkageDropViewHolder when the holder
 * calls ButterKnife.bind, and releases them in unbind.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LinkageEditAdapter$LinkageDropViewHolder_ViewBinding implements Unbinder {
  private LinkageEditAdapter.LinkageDropViewHolder target;

  /**
   * Finds each view by id in source and casts it. A missing or mistyped view throws, with the
   * quoted field name in the message.
   */
  @UiThread
  public LinkageEditAdapter$LinkageDropViewHolder_ViewBinding(LinkageEditAdapter.LinkageDropViewHolder target,
      View source) {
    this.target = target;

    target.llDrop = Utils.findRequiredViewAsType(source, R.id.ll_drop, "field 'llDrop'", LinearLayout.class);
    target.ivDropDevice = Utils.findRequiredViewAsType(source, R.id.iv_drop_device, "field 'ivDropDevice'", ImageView.class);
    target.tvDeviceCombinations = Utils.findRequiredViewAsType(source, R.id.tv_device_combinations, "field 'tvDeviceCombinations'", TextView.class);
    target.etMainLinkageName = Utils.findRequiredViewAsType(source, R.id.et_main_linkage_name, "field 'etMainLinkageName'", EditText.class);
  }

  /**
   * Only one call is allowed: the holder is cleared first, so a repeat throws. Overrides must call
   * super.
   */
  @Override
  @CallSuper
  public void unbind() {
    LinkageEditAdapter.LinkageDropViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDrop = null;
    target.ivDropDevice = null;
    target.tvDeviceCombinations = null;
    target.etMainLinkageName = null;
  }
}
