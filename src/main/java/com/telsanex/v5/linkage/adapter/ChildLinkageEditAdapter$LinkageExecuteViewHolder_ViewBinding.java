/*
 * Binds the eighteen views of an execute row to a LinkageExecuteViewHolder and releases them. It
 * uses the same view ids as the condition row binding but skips tv_linkage_mode and
 * tv_linkage_time, which the execute holder does not declare. The constructor resolves every id in
 * the source row with a typed lookup that throws on a missing or mistyped view, and unbind clears
 * all eighteen fields once, refusing a second call.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class ChildLinkageEditAdapter$LinkageExecuteViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses the null state to detect a
   * repeated call.
   */
  private ChildLinkageEditAdapter.LinkageExecuteViewHolder target;

  @UiThread
  public ChildLinkageEditAdapter$LinkageExecuteViewHolder_ViewBinding(
      ChildLinkageEditAdapter.LinkageExecuteViewHolder target, View source) {
    this.target = target;

    // swipe_layout matches the id the adapter returns for swipe handling, which lets the item
    // manager open and close this row.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.llRightHidden = Utils.findRequiredViewAsType(source, R.id.ll_right_hidden, "field 'llRightHidden'", LinearLayout.class);
    // The copy and delete icons are looked up unconditionally, even though the adapter may hide
    // them and their parent panels for some execute types.
    target.ivCopyImage = Utils.findRequiredViewAsType(source, R.id.iv_copy_image, "field 'ivCopyImage'", ImageView.class);
    target.ivDelBtn = Utils.findRequiredViewAsType(source, R.id.iv_del_btn, "field 'ivDelBtn'", ImageView.class);
    target.llLeftHidden = Utils.findRequiredViewAsType(source, R.id.ll_left_hidden, "field 'llLeftHidden'", LinearLayout.class);
    target.ivOR = Utils.findRequiredViewAsType(source, R.id.iv_or, "field 'ivOR'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.tvLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_linkage_name, "field 'tvLinkageName'", HelveticaTextView.class);
    target.tvLinkageRoomName = Utils.findRequiredViewAsType(source, R.id.tv_linkage_room_name, "field 'tvLinkageRoomName'", HelveticaTextView.class);
    target.tvLinkageStatus = Utils.findRequiredViewAsType(source, R.id.tv_linkage_status, "field 'tvLinkageStatus'", HelveticaTextView.class);
    target.tvLinkageAction = Utils.findRequiredViewAsType(source, R.id.tv_linkage_action, "field 'tvLinkageAction'", HelveticaTextView.class);
    target.tvWeekTab = Utils.findRequiredViewAsType(source, R.id.tv_week_tab, "field 'tvWeekTab'", HelveticaTextView.class);
    target.leaveArrive = Utils.findRequiredViewAsType(source, R.id.leave_arrive, "field 'leaveArrive'", HelveticaTextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivTopImage = Utils.findRequiredViewAsType(source, R.id.iv_top_image, "field 'ivTopImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildLinkageEditAdapter.LinkageExecuteViewHolder target = this.target;
    // Throws instead of returning, so a double release surfaces at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing mirrors the constructor's assignments field for field.
    target.swipeLayout = null;
    target.llRightHidden = null;
    target.ivCopyImage = null;
    target.ivDelBtn = null;
    target.llLeftHidden = null;
    target.ivOR = null;
    target.itemLayout = null;
    target.imgIcon = null;
    target.llContainer = null;
    target.llStatus = null;
    target.tvLinkageName = null;
    target.tvLinkageRoomName = null;
    target.tvLinkageStatus = null;
    target.tvLinkageAction = null;
    target.tvWeekTab = null;
    target.leaveArrive = null;
    target.ivArrow = null;
    target.ivTopImage = null;
  }
}
