/*
 * Binds MBBindingActivity's three view fields to their views by id and clears them again on
 * unbind. The single-argument constructor looks the views up in the activity window's decor view,
 * and a view that is missing or of another class makes the lookup fail. unbind may run only once:
 * a second call throws IllegalStateException because the target is already null.
 */
package com.telsanex.v5.main.my.coor.mb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class MBBindingActivity_ViewBinding implements Unbinder {
  private MBBindingActivity target;

  @UiThread
  public MBBindingActivity_ViewBinding(MBBindingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MBBindingActivity_ViewBinding(MBBindingActivity target, View source) {
    this.target = target;

    target.bindingType = Utils.findRequiredViewAsType(source, R.id.binding_type, "field 'bindingType'", ImageView.class);
    target.bindingDeviceName = Utils.findRequiredViewAsType(source, R.id.binding_device_name, "field 'bindingDeviceName'", HelveticaTextView.class);
    target.rvMB = Utils.findRequiredViewAsType(source, R.id.rv_mb, "field 'rvMB'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MBBindingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingType = null;
    target.bindingDeviceName = null;
    target.rvMB = null;
  }
}
