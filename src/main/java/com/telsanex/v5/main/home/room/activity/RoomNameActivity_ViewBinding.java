/*
 * Connects the two view fields of RoomNameActivity to their views and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view, and ButterKnife's
 * findRequiredViewAsType throws if an id is missing or has the wrong type.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class RoomNameActivity_ViewBinding implements Unbinder {
  private RoomNameActivity target;

  @UiThread
  public RoomNameActivity_ViewBinding(RoomNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNameActivity_ViewBinding(RoomNameActivity target, View source) {
    this.target = target;

    target.etSetting = Utils.findRequiredViewAsType(source, R.id.et_setting, "field 'etSetting'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNameActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the activity.
    target.etSetting = null;
    target.ivClear = null;
  }
}
