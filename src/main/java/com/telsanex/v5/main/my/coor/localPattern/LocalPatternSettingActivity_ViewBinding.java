/*
 * Binds LocalPatternSettingActivity's settings RecyclerView by id and clears the field in unbind.
 * A missing view or a view of another type fails with an exception that names the field. unbind
 * can run only once per binding.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LocalPatternSettingActivity_ViewBinding implements Unbinder {
  private LocalPatternSettingActivity target;

  @UiThread
  public LocalPatternSettingActivity_ViewBinding(LocalPatternSettingActivity target) {
    // Without an explicit root, the lookup searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPatternSettingActivity_ViewBinding(LocalPatternSettingActivity target, View source) {
    this.target = target;

    target.rvPatternSetting = Utils.findRequiredViewAsType(source, R.id.rv_pattern_setting, "field 'rvPatternSetting'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternSettingActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPatternSetting = null;
  }
}
