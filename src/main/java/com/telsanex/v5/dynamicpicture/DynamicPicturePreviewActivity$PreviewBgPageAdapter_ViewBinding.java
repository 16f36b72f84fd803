/*
 * Fills the five page view fields of a PreviewBgPageAdapter from one inflated page: an image, an
 * index label, a pattern label and two device labels. Each lookup is required, so a page layout
 * lacking any of these ids fails at bind time. unbind sets all five back to null.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class DynamicPicturePreviewActivity$PreviewBgPageAdapter_ViewBinding implements Unbinder {
  private DynamicPicturePreviewActivity.PreviewBgPageAdapter target;

  @UiThread
  public DynamicPicturePreviewActivity$PreviewBgPageAdapter_ViewBinding(DynamicPicturePreviewActivity.PreviewBgPageAdapter target,
      View source) {
    this.target = target;

    // The same adapter is bound again for each new page, so these fields point at the page bound
    // most recently.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvPattern = Utils.findRequiredViewAsType(source, R.id.tv_pattern, "field 'tvPattern'", TextView.class);
    target.tvOpenDevice = Utils.findRequiredViewAsType(source, R.id.tv_open_device, "field 'tvOpenDevice'", TextView.class);
    target.tvCloseDevice = Utils.findRequiredViewAsType(source, R.id.tv_close_device, "field 'tvCloseDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPicturePreviewActivity.PreviewBgPageAdapter target = this.target;
    // The target is cleared before the fields, so any repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvIndex = null;
    target.tvPattern = null;
    target.tvOpenDevice = null;
    target.tvCloseDevice = null;
  }
}
