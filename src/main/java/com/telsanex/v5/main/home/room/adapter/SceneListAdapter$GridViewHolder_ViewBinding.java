/*
 * Looks up the scene grid holder's two views by id and stores them on the holder, then nulls them
 * again on unbind; GridViewHolder's constructor starts it through ButterKnife.bind.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.SceneItemView;

public class SceneListAdapter$GridViewHolder_ViewBinding implements Unbinder {
    private SceneListAdapter.GridViewHolder target;

    @UiThread
    public SceneListAdapter$GridViewHolder_ViewBinding(SceneListAdapter.GridViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from the inflated layout or the view is
        // not of the requested type.
        target.rlSceneItem = Utils.findRequiredViewAsType(source, R.id.rl_scene_item, "field 'rlSceneItem'", LinearLayout.class);
        target.sceneItem = Utils.findRequiredViewAsType(source, R.id.scenne_item, "field 'sceneItem'", SceneItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneListAdapter.GridViewHolder target = this.target;
        // Clearing target first makes any second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSceneItem = null;
        target.sceneItem = null;
    }
}
