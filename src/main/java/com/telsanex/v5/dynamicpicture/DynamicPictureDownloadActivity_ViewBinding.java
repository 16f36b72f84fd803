/*
 * Looks up the five views of the download screen (status text, loading image, progress text,
 * progress bar and container layout) in a source view and stores each in the activity's matching
 * field; unbind drops every reference. The single-argument form searches the whole window through
 * its decor view.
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

public class DynamicPictureDownloadActivity_ViewBinding implements Unbinder {
  private DynamicPictureDownloadActivity target;

  @UiThread
  public DynamicPictureDownloadActivity_ViewBinding(DynamicPictureDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureDownloadActivity_ViewBinding(DynamicPictureDownloadActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field in the message.
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.clDownload = Utils.findRequiredViewAsType(source, R.id.cl_download, "field 'clDownload'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.tvDownloadStatus = null;
    target.ivLoading = null;
    target.tvProgress = null;
    target.pbLoad = null;
    target.clDownload = null;
  }
}
