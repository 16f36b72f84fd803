/*
 * Links the activity's annotated view fields to views in its layout and sends the sync button's
 * clicks to syncLocalPattern. The one-argument constructor searches from the activity window's
 * decor view. Each lookup throws if the view is absent or has the wrong type. unbind clears the
 * fields and the click listener, and it can run only once.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;

public class LocalPatternSyncActivity_ViewBinding implements Unbinder {
  private LocalPatternSyncActivity target;

  /**
   * Keeps the sync button so that unbind can detach its click listener.
   */
  private View view2131296864;

  @UiThread
  public LocalPatternSyncActivity_ViewBinding(LocalPatternSyncActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPatternSyncActivity_ViewBinding(final LocalPatternSyncActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hb_sync_local_pattern, "field 'hbSyncLocalPattern' and method 'syncLocalPattern'");
    target.hbSyncLocalPattern = Utils.castView(view, R.id.hb_sync_local_pattern, "field 'hbSyncLocalPattern'", HelveticaButton.class);
    view2131296864 = view;
    // A debouncing listener drops rapid repeat clicks, so one burst of taps starts one sync
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncLocalPattern();
      }
    });
    target.clLoadingProgress = Utils.findRequiredViewAsType(source, R.id.cl_loading_progress, "field 'clLoadingProgress'", ConstraintLayout.class);
    target.tvUpdateProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'tvUpdateProgress'", TextView.class);
    target.sbLoadProgress = Utils.findRequiredViewAsType(source, R.id.sb_load_progress, "field 'sbLoadProgress'", SeekBar.class);
    target.ivLoadAnim = Utils.findRequiredViewAsType(source, R.id.iv_load_anim, "field 'ivLoadAnim'", ImageView.class);
    target.clLastedVersion = Utils.findRequiredViewAsType(source, R.id.cl_lasted_version, "field 'clLastedVersion'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternSyncActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hbSyncLocalPattern = null;
    target.clLoadingProgress = null;
    target.tvUpdateProgress = null;
    target.sbLoadProgress = null;
    target.ivLoadAnim = null;
    target.clLastedVersion = null;

    // Clearing the listener stops the button from still holding a reference to the activity.
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
  }
}
