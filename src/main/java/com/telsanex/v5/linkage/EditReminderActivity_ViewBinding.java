/*
 * Binds EditReminderActivity's phone field, remark row and delete label. It routes clicks on the
 * remark row, the delete label and the invite-member icon to the activity's onViewClicked(View).
 * The three clickable views are kept so that unbind can remove their listeners. unbind also nulls
 * the activity's fields and throws IllegalStateException if it runs a second time.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class EditReminderActivity_ViewBinding implements Unbinder {
  private EditReminderActivity target;

  private View viewItaMark;

  private View viewTvDeleteReminder;

  /**
   * The invite icon has no field on the activity; it is held only so unbind can remove its
   * listener.
   */
  private View viewIvInviteMember;

  @UiThread
  public EditReminderActivity_ViewBinding(EditReminderActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditReminderActivity_ViewBinding(final EditReminderActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ita_mark, "field 'itaMark' and method 'onViewClicked'");
    target.itaMark = Utils.castView(view, R.id.ita_mark, "field 'itaMark'", ItemTextArrow.class);
    viewItaMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener passes the clicked view, and onViewClicked switches on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_reminder, "field 'tvDeleteReminder' and method 'onViewClicked'");
    target.tvDeleteReminder = Utils.castView(view, R.id.tv_delete_reminder, "field 'tvDeleteReminder'", TextView.class);
    viewTvDeleteReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite_member, "method 'onViewClicked'");
    viewIvInviteMember = view;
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
    // Capturing target and then nulling it first makes a repeat call fail before any field is
    // touched.
    EditReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.itaMark = null;
    target.tvDeleteReminder = null;

    viewItaMark.setOnClickListener(null);
    viewItaMark = null;
    viewTvDeleteReminder.setOnClickListener(null);
    viewTvDeleteReminder = null;
    viewIvInviteMember.setOnClickListener(null);
    viewIvInviteMember = null;
  }
}
