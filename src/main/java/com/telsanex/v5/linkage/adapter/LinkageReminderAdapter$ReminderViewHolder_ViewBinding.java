/*
 * Fills the four view fields of the reminder row holder (delete button, item container, name text
 * and phone text) from the row root. Each lookup fails if the id is missing or has another type.
 * unbind nulls all four fields so the holder stops referencing the row's views.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class LinkageReminderAdapter$ReminderViewHolder_ViewBinding implements Unbinder {
  private LinkageReminderAdapter.ReminderViewHolder target;

  @UiThread
  public LinkageReminderAdapter$ReminderViewHolder_ViewBinding(
      LinkageReminderAdapter.ReminderViewHolder target, View source) {
    this.target = target;

    target.delBtn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'delBtn'", ImageView.class);
    target.llReminderItem = Utils.findRequiredViewAsType(source, R.id.ll_reminder_item, "field 'llReminderItem'", LinearLayout.class);
    target.htvReminderName = Utils.findRequiredViewAsType(source, R.id.htv_reminder_name, "field 'htvReminderName'", HelveticaTextView.class);
    target.htvReminderPhone = Utils.findRequiredViewAsType(source, R.id.htv_reminder_phone, "field 'htvReminderPhone'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageReminderAdapter.ReminderViewHolder target = this.target;
    // Only the first unbind succeeds. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so even a call made during the clearing sees
    // the bindings as gone.
    this.target = null;

    target.delBtn = null;
    target.llReminderItem = null;
    target.htvReminderName = null;
    target.htvReminderPhone = null;
  }
}
