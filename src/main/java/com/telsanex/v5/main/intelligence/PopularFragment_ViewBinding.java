/*
 * Looks up PopularFragment's list, empty-state text and empty-state image by id when the view is
 * bound, and nulls them on unbind. A missing id or a wrong view type throws at bind time; a second
 * unbind throws IllegalStateException.
 */
package com.telsanex.v5.main.intelligence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  @UiThread
  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    // Each lookup fails fast, so the layout must contain all three ids with these exact view
    // types.
    target.rvPopularList = Utils.findRequiredViewAsType(source, R.id.rv_popular_list, "field 'rvPopularList'", RecyclerView.class);
    target.showNoScene = Utils.findRequiredViewAsType(source, R.id.show_no_scene, "field 'showNoScene'", HelveticaTextView.class);
    target.noSceneImg = Utils.findRequiredViewAsType(source, R.id.show_no_scene_img, "field 'noSceneImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPopularList = null;
    target.showNoScene = null;
    target.noSceneImg = null;
  }
}
