/*
 * Connects SceneItemView's fields to the views of its inflated layout, failing at once if a
 * required id is missing or has the wrong type. Clicks on the setting icon go to onSettingClick
 * through a debouncing listener. The setting view is kept so unbind can detach that listener;
 * unbind then nulls every bound field and may run only once.
 */
package com.telsanex.v5.widget.itemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class SceneItemView_ViewBinding implements Unbinder {
  private SceneItemView target;

  private View settingView;

  @UiThread
  public SceneItemView_ViewBinding(SceneItemView target) {
    // Used when the view itself is the layout root, so lookups search the view's own children.
    this(target, target);
  }

  @UiThread
  public SceneItemView_ViewBinding(final SceneItemView target, View source) {
    this.target = target;

    target.sceneBg = Utils.findRequiredViewAsType(source, R.id.rl_scenne_bg, "field 'sceneBg'", RelativeLayout.class);
    target.shade = Utils.findRequiredViewAsType(source, R.id.scene_shade, "field 'shade'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_scene_setting, "field 'settingIcon' and method 'onSettingClick'");
    target.settingIcon = Utils.castView(view, R.id.item_scene_setting, "field 'settingIcon'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    target.sceneTv = Utils.findRequiredViewAsType(source, R.id.item_scene_text, "field 'sceneTv'", HelveticaTextView.class);
    target.floorText = Utils.findRequiredViewAsType(source, R.id.scene_floor_text, "field 'floorText'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneItemView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneBg = null;
    target.shade = null;
    target.icon = null;
    target.settingIcon = null;
    target.sceneTv = null;
    target.floorText = null;

    // Removes the click listener so the view no longer calls back into the old target.
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
