/*
 * Attaches the activity's RecyclerView to its recyclerview field and clears it on unbind, which
 * throws if called a second time.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class SettingOptionActivity_ViewBinding implements Unbinder {
  private SettingOptionActivity target;

  @UiThread
  public SettingOptionActivity_ViewBinding(SettingOptionActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before init.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingOptionActivity_ViewBinding(SettingOptionActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingOptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
