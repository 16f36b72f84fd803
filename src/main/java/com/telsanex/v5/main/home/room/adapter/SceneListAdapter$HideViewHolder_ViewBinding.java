/*
 * Looks up the toggle holder's one button by id when the holder is built and nulls it on unbind.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SceneListAdapter$HideViewHolder_ViewBinding implements Unbinder {
    private SceneListAdapter.HideViewHolder target;

    @UiThread
    public SceneListAdapter$HideViewHolder_ViewBinding(SceneListAdapter.HideViewHolder target, View source) {
        this.target = target;

        // The lookup throws if the layout lacks this id or the view is not a FrameLayout.
        target.btnHide = Utils.findRequiredViewAsType(source, R.id.item_hide_framlayout, "field 'btnHide'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneListAdapter.HideViewHolder target = this.target;
        // Only the first unbind succeeds, because target is set to null before the field is
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnHide = null;
    }
}
