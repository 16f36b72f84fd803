/*
 * Binds three required views of SceneFragment from its root view, a RecyclerView, an empty-state
 * text and an empty-state image, and clears them on unbind; it registers no listeners.
 */
package com.telsanex.v5.main.home.room.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SceneFragment_ViewBinding implements Unbinder {
    private SceneFragment target;

    @UiThread
    public SceneFragment_ViewBinding(SceneFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout change
        // shows up at bind time rather than as a null later on.
        target.rvRoomList = Utils.findRequiredViewAsType(source, R.id.rv_room_scene_list, "field 'rvRoomList'", RecyclerView.class);
        target.showNoScene = Utils.findRequiredViewAsType(source, R.id.show_no_scene, "field 'showNoScene'", HelveticaTextView.class);
        target.noSceneImg = Utils.findRequiredViewAsType(source, R.id.show_no_scene_img, "field 'noSceneImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SceneFragment target = this.target;
        // Guards against a second unbind: target is cleared just below, so any repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRoomList = null;
        target.showNoScene = null;
        target.noSceneImg = null;
    }
}
