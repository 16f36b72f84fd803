/*
 * Attaches the camera screen's views from a root view to fields of DynamicPictureCameraActivity
 * and sends clicks on three of them to its onViewClicked method. A constructor runs the binding on
 * the UI thread before the fields are used. unbind clears the fields and listeners, and it may run
 * only once.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.AutoFitTextureView;

public class DynamicPictureCameraActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value means the bindings are cleared and makes a repeat unbind
   * throw.
   */
  private DynamicPictureCameraActivity target;

  /**
   * The clickable views are stored so unbind can remove their listeners later.
   */
  private View viewTvCancel;

  private View viewBtnAction;

  private View viewTvInterval;

  @UiThread
  public DynamicPictureCameraActivity_ViewBinding(DynamicPictureCameraActivity target) {
    // Binds against the decor view so the lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureCameraActivity_ViewBinding(final DynamicPictureCameraActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once if the layout lacks the id or it has another view type, so a
    // bound field is not left null.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", HelveticaTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", HelveticaTextView.class);
    target.tvOn = Utils.findRequiredViewAsType(source, R.id.tv_on, "field 'tvOn'", HelveticaTextView.class);
    target.tvOff = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'tvOff'", HelveticaTextView.class);
    // tvCancel, btnAction and tvInterval are the only views here that also get click handling.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", HelveticaTextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the clicked view, so onViewClicked must
        // switch on the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onViewClicked'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", ImageButton.class);
    viewBtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_interval, "field 'tvInterval' and method 'onViewClicked'");
    target.tvInterval = Utils.castView(view, R.id.tv_interval, "field 'tvInterval'", HelveticaTextView.class);
    viewTvInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound after the click setup. The order has no effect because every
    // lookup uses the same source.
    target.clToolbar = Utils.findRequiredViewAsType(source, R.id.cl_toolbar, "field 'clToolbar'", ConstraintLayout.class);
    target.afTextureview = Utils.findRequiredViewAsType(source, R.id.af_textureview, "field 'afTextureview'", AutoFitTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureCameraActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tvMessage = null;
    target.tvOn = null;
    target.tvOff = null;
    target.tvCancel = null;
    target.btnAction = null;
    target.tvInterval = null;
    target.clToolbar = null;
    target.afTextureview = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // keeping the activity reachable.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
    viewTvInterval.setOnClickListener(null);
    viewTvInterval = null;
  }
}
