/*
 * Binds DeviceShareActivity's two share rows to their fields. A click on either row goes to
 * onViewClicked along with the tapped view, so that method can switch on its id. unbind nulls the
 * fields and detaches both listeners, and a second call throws IllegalStateException.
 */
package com.telsanex.v5.device.setting.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class DeviceShareActivity_ViewBinding implements Unbinder {
  private DeviceShareActivity target;

  private View view2131297896;

  private View view2131297897;

  @UiThread
  public DeviceShareActivity_ViewBinding(DeviceShareActivity target) {
    // The decor view serves as root, so the activity's content must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceShareActivity_ViewBinding(final DeviceShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_wechat, "field 'settingWechat' and method 'onViewClicked'");
    target.settingWechat = Utils.castView(view, R.id.setting_wechat, "field 'settingWechat'", ItemTextArrow.class);
    // Each row's view is kept in its own field so unbind can detach exactly the listeners attached
    // here.
    view2131297896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped row, passed through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_wechat_moments, "field 'settingWechatMoments' and method 'onViewClicked'");
    target.settingWechatMoments = Utils.castView(view, R.id.setting_wechat_moments, "field 'settingWechatMoments'", ItemTextArrow.class);
    view2131297897 = view;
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
    DeviceShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails at the check rather than touching
    // the views again.
    this.target = null;

    target.settingWechat = null;
    target.settingWechatMoments = null;

    view2131297896.setOnClickListener(null);
    view2131297896 = null;
    view2131297897.setOnClickListener(null);
    view2131297897 = null;
  }
}
