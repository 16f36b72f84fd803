/*
 * Binds LocalPatternFragment's list, empty-state text and empty-state image by id and clears them
 * again in unbind. Each lookup fails with an exception naming the field when the view is missing
 * or has another type. target is cleared first in unbind, so a second call throws instead of
 * running twice.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class LocalPatternFragment_ViewBinding implements Unbinder {
  private LocalPatternFragment target;

  @UiThread
  public LocalPatternFragment_ViewBinding(LocalPatternFragment target, View source) {
    this.target = target;

    // Views are looked up under source, the fragment's root view, not the activity window.
    target.rvRoomList = Utils.findRequiredViewAsType(source, R.id.rv_room_scene_list, "field 'rvRoomList'", RecyclerView.class);
    target.showNoScene = Utils.findRequiredViewAsType(source, R.id.show_no_scene, "field 'showNoScene'", HelveticaTextView.class);
    target.noSceneImg = Utils.findRequiredViewAsType(source, R.id.show_no_scene_img, "field 'noSceneImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternFragment target = this.target;
    // After the first unbind target is null, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRoomList = null;
    target.showNoScene = null;
    target.noSceneImg = null;
  }
}
