/*
 * Wires the account row's views into an AccountListAdapter.AccountItemViewHolder through Butter
 * Knife. The constructor looks up each view in the row's source view by resource ID and assigns it
 * to the matching holder field, and unbind clears them all again. Every lookup is required, so the
 * source view must contain each listed ID. unbind may run only once per binding.
 */
package com.telsanex.v5.main.my.accountset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class AccountListAdapter$AccountItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the view holder until unbind; null afterwards marks the binding as cleared.
   */
  private AccountListAdapter.AccountItemViewHolder target;

  @UiThread
  public AccountListAdapter$AccountItemViewHolder_ViewBinding(
      AccountListAdapter.AccountItemViewHolder target, View source) {
    this.target = target;

    // A required lookup throws, with the quoted field description in its message, if the ID is
    // absent from source or the view has another type.
    target.deleteItem = Utils.findRequiredViewAsType(source, R.id.delete_account_image, "field 'deleteItem'", ImageView.class);
    target.fullTopLine = Utils.findRequiredViewAsType(source, R.id.full_top, "field 'fullTopLine'", ImageView.class);
    target.paddingBottomLine = Utils.findRequiredViewAsType(source, R.id.padding_bottom, "field 'paddingBottomLine'", ImageView.class);
    target.accountIcon = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'accountIcon'", ImageView.class);
    target.accountPhone = Utils.findRequiredViewAsType(source, R.id.account_phone, "field 'accountPhone'", TextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.textView, "field 'accountName'", TextView.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
    target.fullBottomLine = Utils.findRequiredViewAsType(source, R.id.full_bottom, "field 'fullBottomLine'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ConstraintLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.account_list_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountListAdapter.AccountItemViewHolder target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer keeps the row's views reachable through them.
    target.deleteItem = null;
    target.fullTopLine = null;
    target.paddingBottomLine = null;
    target.accountIcon = null;
    target.accountPhone = null;
    target.accountName = null;
    target.selectedImg = null;
    target.fullBottomLine = null;
    target.itemLayout = null;
    target.swipeLayout = null;
  }
}
