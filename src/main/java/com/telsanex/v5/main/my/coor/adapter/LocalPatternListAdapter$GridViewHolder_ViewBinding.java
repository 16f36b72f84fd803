/*
 * Wires the GridViewHolder of LocalPatternListAdapter to its layout: the constructor finds the
 * required scenne_item view and stores it in sceneItem, and unbind drops that reference and the
 * holder.
 */
package com.telsanex.v5.main.my.coor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.LocalPatternItemView;

public class LocalPatternListAdapter$GridViewHolder_ViewBinding implements Unbinder {
    private LocalPatternListAdapter.GridViewHolder target;

    @UiThread
    public LocalPatternListAdapter$GridViewHolder_ViewBinding(LocalPatternListAdapter.GridViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is of another type.
        target.sceneItem = Utils.findRequiredViewAsType(source, R.id.scenne_item, "field 'sceneItem'", LocalPatternItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalPatternListAdapter.GridViewHolder target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sceneItem = null;
    }
}
