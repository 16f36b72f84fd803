/*
 * Binds the guide activity's make button field and routes its clicks to onViewClicked through a
 * debouncing listener, keeping the raw view so unbind can detach the listener as well as null the
 * field.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;

public class DynamicPictureGuideActivity_ViewBinding implements Unbinder {
  private DynamicPictureGuideActivity target;

  private View btnMakeView;

  @UiThread
  public DynamicPictureGuideActivity_ViewBinding(DynamicPictureGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureGuideActivity_ViewBinding(final DynamicPictureGuideActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_make, "field 'btnMake' and method 'onViewClicked'");
    target.btnMake = Utils.castView(view, R.id.btn_make, "field 'btnMake'", HelveticaButton.class);
    // The view is held separately because unbind must remove the click listener even after the
    // activity's field is cleared.
    btnMakeView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a double tap opens the selection
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPictureGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMake = null;

    btnMakeView.setOnClickListener(null);
    btnMakeView = null;
  }
}
