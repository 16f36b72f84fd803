/*
 * Binds `WXShareActivity`'s three view fields by id and attaches debounced click listeners to the
 * time row and share button, both calling `onViewClicked`; `unbind` releases fields and listeners
 * and throws if called twice.
 */
package com.telsanex.v5.device.setting.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class WXShareActivity_ViewBinding implements Unbinder {
  private WXShareActivity target;

  private View itemTimeView;
  private View tvShareView;

  @UiThread
  public WXShareActivity_ViewBinding(WXShareActivity target) {
    // Resolves ids against the activity's decor view, covering its whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXShareActivity_ViewBinding(final WXShareActivity target, View source) {
    this.target = target;

    View view;
    // The device row is bound without a listener, so tapping it does nothing here.
    target.itemDevice = Utils.findRequiredViewAsType(source, R.id.item_device, "field 'itemDevice'", ItemTextArrow.class);
    view = Utils.findRequiredView(source, R.id.item_time, "field 'itemTime' and method 'onViewClicked'");
    target.itemTime = Utils.castView(view, R.id.item_time, "field 'itemTime'", ItemTextArrow.class);
    // The view is stored so its listener can still be removed in `unbind` after the activity field
    // is nulled.
    itemTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", HelveticaButton.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXShareActivity target = this.target;
    // A null `target` means `unbind` already ran, so repeating it fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDevice = null;
    target.itemTime = null;
    target.tvShare = null;

    // Detaching the listeners stops clicks from reaching the activity once bindings are cleared.
    itemTimeView.setOnClickListener(null);
    itemTimeView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
