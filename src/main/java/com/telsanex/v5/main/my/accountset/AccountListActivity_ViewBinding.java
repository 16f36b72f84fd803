/*
 * Holds the ButterKnife Unbinder for AccountListActivity: it finds the activity's account
 * RecyclerView in the view tree, assigns it to the activity's field, and clears that field on
 * unbind.
 */
package com.telsanex.v5.main.my.accountset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class AccountListActivity_ViewBinding implements Unbinder {
    private AccountListActivity target;

    @UiThread
    public AccountListActivity_ViewBinding(AccountListActivity target) {
        // Uses the window's decor view as the root for the search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountListActivity_ViewBinding(AccountListActivity target, View source) {
        this.target = target;

        // Fails if account_recycler_list is missing or is not a RecyclerView.
        target.accountRecyclerList = Utils.findRequiredViewAsType(source, R.id.account_recycler_list, "field 'accountRecyclerList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountListActivity target = this.target;
        // A second unbind throws. The target is cleared first so this binder no longer refers to
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountRecyclerList = null;
    }
}
