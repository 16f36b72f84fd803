/*
 * Connects a MemberListAdapter.MemberHolder to its layout: the constructor looks up the ita_member
 * view under source and stores it as an ItemTextArrow in the holder's itaMember field, and unbind
 * clears that field again.
 */
package com.telsanex.v5.main.my.member.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class MemberListAdapter$MemberHolder_ViewBinding implements Unbinder {
    private MemberListAdapter.MemberHolder target;

    @UiThread
    public MemberListAdapter$MemberHolder_ViewBinding(MemberListAdapter.MemberHolder target, View source) {
        this.target = target;

        target.itaMember = Utils.findRequiredViewAsType(source, R.id.ita_member, "field 'itaMember'", ItemTextArrow.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberListAdapter.MemberHolder target = this.target;
        // Once unbind has run, target is null, so a second call throws; each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itaMember = null;

        this.target = null;
    }
}
