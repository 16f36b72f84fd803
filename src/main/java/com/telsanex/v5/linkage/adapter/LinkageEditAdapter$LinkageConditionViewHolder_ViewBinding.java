/*
 * Connects the views of a condition row, which is inflated from item_main_linkage, to
 * LinkageEditAdapter.LinkageConditionViewHolder and releases them again. The holder's
 * ButterKnife.bind call runs the constructor, which fills every view field. unbind nulls the same
 * fields and the stored holder. Unlike the execute binding, it also fills tvLinkageMode and
 * phoneName.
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

public class LinkageEditAdapter$LinkageConditionViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, and that null is what marks the bindings as
   * cleared.
   */
  private LinkageEditAdapter.LinkageConditionViewHolder target;

  /**
   * Each lookup is by id inside source, with a cast to the field's type. A missing view or a view
   * of another class throws, naming the field from the quoted string. The view with id
   * setting_phone_name is stored in phoneName.
   */
  @UiThread
  public LinkageEditAdapter$LinkageConditionViewHolder_ViewBinding(LinkageEditAdapter.LinkageConditionViewHolder target,
      View source) {
    this.target = target;

    // swipeLayout has the same id that the adapter's getSwipeLayoutResourceId returns for every
    // position. Opening and closing it switches whether the holder may be recycled.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.llRightHidden = Utils.findRequiredViewAsType(source, R.id.ll_right_hidden, "field 'llRightHidden'", LinearLayout.class);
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
    target.tvLinkageAction = Utils.findRequiredViewAsType(source, R.id.tv_linkage_action, "field 'tvLinkageAction'", HelveticaTextView.class);
    target.tvLinkageMode = Utils.findRequiredViewAsType(source, R.id.tv_linkage_mode, "field 'tvLinkageMode'", HelveticaTextView.class);
    target.tvLinkageStatus = Utils.findRequiredViewAsType(source, R.id.tv_linkage_status, "field 'tvLinkageStatus'", HelveticaTextView.class);
    target.tvLinkageTime = Utils.findRequiredViewAsType(source, R.id.tv_linkage_time, "field 'tvLinkageTime'", HelveticaTextView.class);
    target.tvWeekTab = Utils.findRequiredViewAsType(source, R.id.tv_week_tab, "field 'tvWeekTab'", HelveticaTextView.class);
    target.leaveArrive = Utils.findRequiredViewAsType(source, R.id.leave_arrive, "field 'leaveArrive'", HelveticaTextView.class);
    target.phoneName = Utils.findRequiredViewAsType(source, R.id.setting_phone_name, "field 'phoneName'", HelveticaTextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivTopImage = Utils.findRequiredViewAsType(source, R.id.iv_top_image, "field 'ivTopImage'", ImageView.class);
  }

  /**
   * Runs once: the stored holder is cleared before the fields, so a second call throws
   * IllegalStateException. Overrides must call super. Nulling each field drops the holder's hold
   * on the row's views after the row is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    LinkageEditAdapter.LinkageConditionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvLinkageAction = null;
    target.tvLinkageMode = null;
    target.tvLinkageStatus = null;
    target.tvLinkageTime = null;
    target.tvWeekTab = null;
    target.leaveArrive = null;
    target.phoneName = null;
    target.ivArrow = null;
    target.ivTopImage = null;
  }
}
