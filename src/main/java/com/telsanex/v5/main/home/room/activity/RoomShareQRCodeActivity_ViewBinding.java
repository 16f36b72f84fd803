/*
 * Connects RoomShareQRCodeActivity to its layout: the constructor finds each bound view by ID,
 * stores it in the activity's field and routes five buttons to onViewClicked, and unbind undoes
 * all of it. Each listener is a DebouncingOnClickListener, and each clickable view is kept in a
 * field of this class because unbind needs it to remove the listener. The one-argument constructor
 * searches from the window's decor view, and the activity reaches this class through
 * ButterKnife.bind in init, keeping the result to call unbind in onDestroy.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class RoomShareQRCodeActivity_ViewBinding implements Unbinder {
  private RoomShareQRCodeActivity target;

  /**
   * These views are held only so that unbind can take their listeners off again.
   */
  private View tvOkView;
  private View ivBackView;
  private View tvChangeView;
  private View saveQrCodeImageView;
  private View wechatShareToFriendsView;

  @UiThread
  public RoomShareQRCodeActivity_ViewBinding(RoomShareQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomShareQRCodeActivity_ViewBinding(final RoomShareQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
    target.qrCodeShareName = Utils.findRequiredViewAsType(source, R.id.qr_code_share_name, "field 'qrCodeShareName'", TextView.class);
    target.qrCodeStayRoom = Utils.findRequiredViewAsType(source, R.id.qr_code_stay_room, "field 'qrCodeStayRoom'", TextView.class);
    target.qrCodeShareTime = Utils.findRequiredViewAsType(source, R.id.qr_code_share_time, "field 'qrCodeShareTime'", TextView.class);
    // tv_ok is both a field and a click target, so it is found once, cast to TextView for tvOK and
    // also kept in tvOkView for its listener.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tv_ok, "field 'tvOK'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can switch on its ID; the other four
        // listeners do the same.
        target.onViewClicked(p0);
      }
    });
    target.screenShotShareImg = Utils.findRequiredViewAsType(source, R.id.screen_shot_share_img, "field 'screenShotShareImg'", ConstraintLayout.class);
    target.ivQRCodeShare = Utils.findRequiredViewAsType(source, R.id.iv_qr_code_share, "field 'ivQRCodeShare'", ImageView.class);
    target.qrCodeShareNameShare = Utils.findRequiredViewAsType(source, R.id.qr_code_share_name_share, "field 'qrCodeShareNameShare'", TextView.class);
    target.qrCodeStayRoomShare = Utils.findRequiredViewAsType(source, R.id.qr_code_stay_room_share, "field 'qrCodeStayRoomShare'", TextView.class);
    target.qrCodeShareTimeShare = Utils.findRequiredViewAsType(source, R.id.qr_code_share_time_share, "field 'qrCodeShareTimeShare'", TextView.class);
    // The back, change, save and send buttons have no field in the activity; only their click
    // handling is set up here.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'");
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_qr_code_image, "method 'onViewClicked'");
    saveQrCodeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_share_to_friends, "method 'onViewClicked'");
    wechatShareToFriendsView = view;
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
    RoomShareQRCodeActivity target = this.target;
    // A second unbind throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references into the view tree.
    target.ivQRCode = null;
    target.qrCodeShareName = null;
    target.qrCodeStayRoom = null;
    target.qrCodeShareTime = null;
    target.tvOK = null;
    target.screenShotShareImg = null;
    target.ivQRCodeShare = null;
    target.qrCodeShareNameShare = null;
    target.qrCodeStayRoomShare = null;
    target.qrCodeShareTimeShare = null;

    // Each listener refers to the activity, so it is removed from its view before the view
    // reference is dropped.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    saveQrCodeImageView.setOnClickListener(null);
    saveQrCodeImageView = null;
    wechatShareToFriendsView.setOnClickListener(null);
    wechatShareToFriendsView = null;
  }
}
