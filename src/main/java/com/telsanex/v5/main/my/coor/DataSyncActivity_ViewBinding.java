/*
 * Butter Knife binding for DataSyncActivity: looks up its four views by id and stores them in the
 * activity's package-private fields, then clears them on unbind.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DataSyncActivity_ViewBinding implements Unbinder {
  private DataSyncActivity target;

  @UiThread
  public DataSyncActivity_ViewBinding(DataSyncActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataSyncActivity_ViewBinding(DataSyncActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.clLoadingProgress = Utils.findRequiredViewAsType(source, R.id.cl_loading_progress, "field 'clLoadingProgress'", ConstraintLayout.class);
    target.tvUpdateProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'tvUpdateProgress'", TextView.class);
    target.sbLoadProgress = Utils.findRequiredViewAsType(source, R.id.sb_load_progress, "field 'sbLoadProgress'", SeekBar.class);
    target.ivLoadAnim = Utils.findRequiredViewAsType(source, R.id.iv_load_anim, "field 'ivLoadAnim'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataSyncActivity target = this.target;
    // A second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clLoadingProgress = null;
    target.tvUpdateProgress = null;
    target.sbLoadProgress = null;
    target.ivLoadAnim = null;
  }
}
