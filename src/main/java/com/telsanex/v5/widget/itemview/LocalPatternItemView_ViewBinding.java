/*
 * Assigns each annotated field of a LocalPatternItemView from the children of a source view and
 * routes settings-icon clicks to onSettingClick. unbind nulls those fields and removes the click
 * listener, and it may run only once.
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

public class LocalPatternItemView_ViewBinding implements Unbinder {
  private LocalPatternItemView target;

  private View viewSettingIcon;

  @UiThread
  public LocalPatternItemView_ViewBinding(LocalPatternItemView target) {
    // Uses the view itself as the source; the view inflates its layout into itself, so its
    // children are found there.
    this(target, target);
  }

  @UiThread
  public LocalPatternItemView_ViewBinding(final LocalPatternItemView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or its view is not of the given type; the message names the
    // field.
    target.sceneBg = Utils.findRequiredViewAsType(source, R.id.rl_scenne_bg, "field 'sceneBg'", RelativeLayout.class);
    target.shade = Utils.findRequiredViewAsType(source, R.id.scene_shade, "field 'shade'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_scene_setting, "field 'settingIcon' and method 'onSettingClick'");
    target.settingIcon = Utils.castView(view, R.id.item_scene_setting, "field 'settingIcon'", ImageView.class);
    // Kept so unbind can remove the listener from the same view.
    viewSettingIcon = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a fast double tap calls onSettingClick once.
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
    LocalPatternItemView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneBg = null;
    target.shade = null;
    target.icon = null;
    target.settingIcon = null;
    target.sceneTv = null;
    target.floorText = null;

    viewSettingIcon.setOnClickListener(null);
    viewSettingIcon = null;
  }
}
