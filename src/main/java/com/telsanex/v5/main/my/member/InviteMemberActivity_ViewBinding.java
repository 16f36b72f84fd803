/*
 * Connects InviteMemberActivity's fields and clicks to its layout through ButterKnife. The
 * constructor finds each view by id in the given root, or in the window's decor view, assigns it
 * to the activity field, and sets a debouncing click listener that forwards to onViewClicked.
 * Clickable views are also kept in fields so unbind can detach their listeners after clearing the
 * activity's view references.
 */
package com.telsanex.v5.main.my.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class InviteMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private InviteMemberActivity target;

  /**
   * Each of these fields keeps one clickable view only so that unbind can remove its listener.
   */
  private View view2131298218;

  private View view2131297060;

  private View view2131297050;

  private View view2131297192;

  private View view2131297067;

  @UiThread
  public InviteMemberActivity_ViewBinding(InviteMemberActivity target) {
    // Uses the whole window as the search root, so the layout must already be inflated when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteMemberActivity_ViewBinding(final InviteMemberActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if an id is missing; the quoted text names the field or
    // method in that error.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ita_member_type, "field 'itaMemberType' and method 'onViewClicked'");
    target.itaMemberType = Utils.castView(view, R.id.ita_member_type, "field 'itaMemberType'", ItemTextArrow.class);
    view2131297060 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap doesn't run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMemberTip = Utils.findRequiredViewAsType(source, R.id.tv_member_tip, "field 'tvMemberTip'", TextView.class);
    target.flMemberType = Utils.findRequiredViewAsType(source, R.id.fl_member_type, "field 'flMemberType'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ita_room_permission, "field 'itaRoomPermission' and method 'onViewClicked'");
    target.itaRoomPermission = Utils.castView(view, R.id.ita_room_permission, "field 'itaRoomPermission'", ItemTextArrow.class);
    view2131297067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ita_device_permissions, "field 'itaDevicePermissions' and method 'onViewClicked'");
    target.itaDevicePermissions = Utils.castView(view, R.id.ita_device_permissions, "field 'itaDevicePermissions'", ItemTextArrow.class);
    view2131297050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_member, "field 'tvInviteMember' and method 'onViewClicked'");
    target.tvInviteMember = Utils.castView(view, R.id.tv_invite_member, "field 'tvInviteMember'", TextView.class);
    view2131298218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has no activity field; it is bound only for its click, which onViewClicked routes
    // to getMembersAddress.
    view = Utils.findRequiredView(source, R.id.iv_invite_member, "method 'onViewClicked'");
    view2131297192 = view;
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
    InviteMemberActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.itaMemberType = null;
    target.tvMemberTip = null;
    target.flMemberType = null;
    target.itaRoomPermission = null;
    target.itaDevicePermissions = null;
    target.tvInviteMember = null;

    // Listeners are detached so the views no longer reach the activity through the forwarding
    // callbacks.
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131298218.setOnClickListener(null);
    view2131298218 = null;
    view2131297192.setOnClickListener(null);
    view2131297192 = null;
  }
}
