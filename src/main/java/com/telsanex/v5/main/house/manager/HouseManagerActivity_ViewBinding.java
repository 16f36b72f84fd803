/*
 * Finds the house manager screen's views and assigns them to the activity's fields. Four of those
 * views (the control icon, the two setting items and the delete row) also get a click listener
 * that forwards the tapped view to the activity's shared onViewClicked method. The constructor
 * must run after the activity's layout is in place, because each lookup is required. unbind
 * reverses the work: it nulls the fields and detaches the four listeners, and it may run only
 * once.
 */
package com.telsanex.v5.main.house.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSetting;

public class HouseManagerActivity_ViewBinding implements Unbinder {
  private HouseManagerActivity target;

  /**
   * Kept so unbind can detach this view's listener after the activity's own ivControl field has
   * been nulled; the other three View fields below serve the same purpose.
   */
  private View ivControlView;

  private View isRoomManagerView;

  private View isTransferView;

  private View llRoomDeleteView;

  @UiThread
  public HouseManagerActivity_ViewBinding(HouseManagerActivity target) {
    // Searches from the window's decor view, so lookups cover the whole activity hierarchy. If the
    // content view is not set yet, the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseManagerActivity_ViewBinding(final HouseManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another class. The quoted
    // text names the field in that error message.
    target.ivHouse = Utils.findRequiredViewAsType(source, R.id.iv_house, "field 'ivHouse'", ImageView.class);
    target.tvHousename = Utils.findRequiredViewAsType(source, R.id.tv_housename, "field 'tvHousename'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // The lookup and the cast are split because the same View is needed three times: as the typed
    // field, as the kept reference and as the click source.
    view = Utils.findRequiredView(source, R.id.iv_control, "field 'ivControl' and method 'onViewClicked'");
    target.ivControl = Utils.castView(view, R.id.iv_control, "field 'ivControl'", ImageView.class);
    ivControlView = view;
    // A debouncing listener drops a second tap that arrives right after the first one. All four
    // clickable views call the same onViewClicked with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clName = Utils.findRequiredViewAsType(source, R.id.cl_name, "field 'clName'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.is_room_manager, "field 'isRoomManager' and method 'onViewClicked'");
    target.isRoomManager = Utils.castView(view, R.id.is_room_manager, "field 'isRoomManager'", ItemSetting.class);
    isRoomManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_transfer, "field 'isTransfer' and method 'onViewClicked'");
    target.isTransfer = Utils.castView(view, R.id.is_transfer, "field 'isTransfer'", ItemSetting.class);
    isTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_room_delete, "field 'llRoomDelete' and method 'onViewClicked'");
    target.llRoomDelete = Utils.castView(view, R.id.ll_room_delete, "field 'llRoomDelete'", RelativeLayout.class);
    llRoomDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseManagerActivity target = this.target;
    // Clearing target before anything else makes unbind one-shot. A second call finds null and
    // throws instead of dereferencing the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHouse = null;
    target.tvHousename = null;
    target.tvLocation = null;
    target.vLine = null;
    target.ivControl = null;
    target.clName = null;
    target.isRoomManager = null;
    target.isTransfer = null;
    target.llRoomDelete = null;
    target.tvDelete = null;

    // Listeners are removed through the kept references, because the activity fields pointing to
    // the same views were already nulled above.
    ivControlView.setOnClickListener(null);
    ivControlView = null;
    isRoomManagerView.setOnClickListener(null);
    isRoomManagerView = null;
    isTransferView.setOnClickListener(null);
    isTransferView = null;
    llRoomDeleteView.setOnClickListener(null);
    llRoomDeleteView = null;
  }
}
