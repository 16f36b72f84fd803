/*
 * Wires the member settings screen's layout to its activity: the constructor looks up each view by
 * id, stores it in the activity's fields, and gives eight of them a click listener that calls the
 * activity's onViewClicked. The activity must not be unbound before the constructor finishes.
 * unbind() clears the activity's fields, detaches every listener and empties this object's own
 * view references. Calling unbind() a second time throws.
 */
package com.telsanex.v5.main.my.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class MemberSettingActivity_ViewBinding implements Unbinder {
  private MemberSettingActivity target;

  /**
   * These references exist so unbind() can remove listeners later, including from the four views
   * that the activity has no field for.
   */
  private View viewItaMemberMark;

  private View viewItaMemberRoom;

  private View viewItaMemberDevice;

  private View viewTvDeleteMember;

  private View viewTvRelieveAdminPermission;

  private View viewTvDeleteAdmin;

  private View viewTvPromotionAdminPermission;

  private View viewTvDeleteOrdinary;

  @UiThread
  public MemberSettingActivity_ViewBinding(MemberSettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. Otherwise each required lookup throws because its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberSettingActivity_ViewBinding(final MemberSettingActivity target, View source) {
    this.target = target;

    View view;
    target.itaMemberName = Utils.findRequiredViewAsType(source, R.id.ita_member_name, "field 'itaMemberName'", ItemTextArrow.class);
    // The description string is only used in the exception message when the id is absent or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ita_member_mark, "field 'itaMemberMark' and method 'onViewClicked'");
    target.itaMemberMark = Utils.castView(view, R.id.ita_member_mark, "field 'itaMemberMark'", ItemTextArrow.class);
    viewItaMemberMark = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap reaches onViewClicked once. All eight listeners share that one
    // handler, which must tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ita_member_room, "field 'itaMemberRoom' and method 'onViewClicked'");
    target.itaMemberRoom = Utils.castView(view, R.id.ita_member_room, "field 'itaMemberRoom'", ItemTextArrow.class);
    viewItaMemberRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ita_member_device, "field 'itaMemberDevice' and method 'onViewClicked'");
    target.itaMemberDevice = Utils.castView(view, R.id.ita_member_device, "field 'itaMemberDevice'", ItemTextArrow.class);
    viewItaMemberDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two layouts are only assigned and get no listener, so unbind() has nothing to detach
    // for them.
    target.clRelievePermission = Utils.findRequiredViewAsType(source, R.id.cl_relieve_permission, "field 'clRelievePermission'", ConstraintLayout.class);
    target.clPromotionPermission = Utils.findRequiredViewAsType(source, R.id.cl_promotion_permission, "field 'clPromotionPermission'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_member, "field 'tvDeleteMember' and method 'onViewClicked'");
    target.tvDeleteMember = Utils.castView(view, R.id.tv_delete_member, "field 'tvDeleteMember'", TextView.class);
    viewTvDeleteMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity keeps no field for this view or the next three, so these view fields are the
    // only references to them.
    view = Utils.findRequiredView(source, R.id.tv_relieve_admin_permission, "method 'onViewClicked'");
    viewTvRelieveAdminPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_admin, "method 'onViewClicked'");
    viewTvDeleteAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_promotion_admin_permission, "method 'onViewClicked'");
    viewTvPromotionAdminPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_ordinary, "method 'onViewClicked'");
    viewTvDeleteOrdinary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSettingActivity target = this.target;
    // target is cleared before anything else, so a repeated call fails here rather than running
    // the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven fields assigned in the constructor are reset, matching those lookups one for
    // one.
    target.itaMemberName = null;
    target.itaMemberMark = null;
    target.itaMemberRoom = null;
    target.itaMemberDevice = null;
    target.clRelievePermission = null;
    target.clPromotionPermission = null;
    target.tvDeleteMember = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable through that view.
    viewItaMemberMark.setOnClickListener(null);
    viewItaMemberMark = null;
    viewItaMemberRoom.setOnClickListener(null);
    viewItaMemberRoom = null;
    viewItaMemberDevice.setOnClickListener(null);
    viewItaMemberDevice = null;
    viewTvDeleteMember.setOnClickListener(null);
    viewTvDeleteMember = null;
    viewTvRelieveAdminPermission.setOnClickListener(null);
    viewTvRelieveAdminPermission = null;
    viewTvDeleteAdmin.setOnClickListener(null);
    viewTvDeleteAdmin = null;
    viewTvPromotionAdminPermission.setOnClickListener(null);
    viewTvPromotionAdminPermission = null;
    viewTvDeleteOrdinary.setOnClickListener(null);
    viewTvDeleteOrdinary = null;
  }
}
