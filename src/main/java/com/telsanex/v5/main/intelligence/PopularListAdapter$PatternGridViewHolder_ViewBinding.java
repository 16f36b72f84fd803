/*
 * Connects a PatternGridViewHolder to its item layout. The constructor finds the tv_pattern text
 * view and the scene_item view inside the given view and stores them in the holder's fields, and
 * it fails if either view is missing or has the wrong type. unbind later clears both fields.
 */
package com.telsanex.v5.main.intelligence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.SceneItemView;

public class PopularListAdapter$PatternGridViewHolder_ViewBinding implements Unbinder {
  private PopularListAdapter.PatternGridViewHolder target;

  @UiThread
  public PopularListAdapter$PatternGridViewHolder_ViewBinding(PopularListAdapter.PatternGridViewHolder target,
      View source) {
    this.target = target;

    target.tvPattern = Utils.findRequiredViewAsType(source, R.id.tv_pattern, "field 'tvPattern'", TextView.class);
    target.sceneItem = Utils.findRequiredViewAsType(source, R.id.scene_item, "field 'sceneItem'", SceneItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularListAdapter.PatternGridViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPattern = null;
    target.sceneItem = null;
  }
}
