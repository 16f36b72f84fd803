/*
 * Generated ButterKnife binding that assigns the five progress and status views of
 * DynamicPictureUploadActivity and nulls them on unbind. The one-argument constructor uses the
 * activity's decor view as the search root, so the activity's layout must already be set when it
 * runs.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPictureUploadActivity_ViewBinding implements Unbinder {
  private DynamicPictureUploadActivity target;

  @UiThread
  public DynamicPictureUploadActivity_ViewBinding(DynamicPictureUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureUploadActivity_ViewBinding(DynamicPictureUploadActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has a different type, and the quoted
    // field name appears in that error.
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.clDownload = Utils.findRequiredViewAsType(source, R.id.cl_download, "field 'clDownload'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureUploadActivity t = this.target;
    // Unbinding twice throws, because target is cleared the first time. After that, the fields are
    // set to null so the activity no longer holds these views.
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    t.tvDownloadStatus = null;
    t.ivLoading = null;
    t.tvProgress = null;
    t.pbLoad = null;
    t.clDownload = null;
  }
}
