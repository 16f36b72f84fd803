/*
 * Assigns SystemPwdSettingActivity's switch and row fields from the views under a root by id, and
 * sends clicks on the device row, scene row and password-change row to onViewClicked through
 * debouncing listeners. The required lookups throw if a view with the id is missing. The three
 * clickable views are kept in fields so that unbind can detach their listeners. unbind nulls the
 * target's fields and clears those listeners, and a second unbind throws.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

public class SystemPwdSettingActivity_ViewBinding implements Unbinder {
  private SystemPwdSettingActivity target;

  private View itaDeviceListView;
  private View itaPatternListView;
  private View itaPwdChangeView;

  @UiThread
  public SystemPwdSettingActivity_ViewBinding(SystemPwdSettingActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemPwdSettingActivity_ViewBinding(final SystemPwdSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.isEnableSysPwd = Utils.findRequiredViewAsType(source, R.id.is_enable_sys_pwd, "field 'isEnableSysPwd'", ItemSwitch.class);
    target.isEnableApp = Utils.findRequiredViewAsType(source, R.id.is_enable_app, "field 'isEnableApp'", ItemSwitch.class);
    target.isSysSetting = Utils.findRequiredViewAsType(source, R.id.is_sys_setting, "field 'isSysSetting'", ItemSwitch.class);
    target.isFingerUnlock = Utils.findRequiredViewAsType(source, R.id.is_finger_unlock, "field 'isFingerUnlock'", ItemSwitch.class);
    target.isSinglePwd = Utils.findRequiredViewAsType(source, R.id.is_single_pwd, "field 'isSinglePwd'", ItemSwitch.class);
    // The device row is both assigned to its field and given the click listener.
    view = Utils.findRequiredView(source, R.id.ita_device_list, "field 'itaDeviceList' and method 'onViewClicked'");
    target.itaDeviceList = Utils.castView(view, R.id.ita_device_list, "field 'itaDeviceList'", ItemTextArrow.class);
    itaDeviceListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ita_pattern_list, "field 'itaPatternList' and method 'onViewClicked'");
    target.itaPatternList = Utils.castView(view, R.id.ita_pattern_list, "field 'itaPatternList'", ItemTextArrow.class);
    itaPatternListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password-change row has no field; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.ita_pwd_change, "method 'onViewClicked'");
    itaPwdChangeView = view;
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
    SystemPwdSettingActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isEnableSysPwd = null;
    target.isEnableApp = null;
    target.isSysSetting = null;
    target.isFingerUnlock = null;
    target.isSinglePwd = null;
    target.itaDeviceList = null;
    target.itaPatternList = null;

    // Removing the listeners stops the views from holding the activity after unbind.
    itaDeviceListView.setOnClickListener(null);
    itaDeviceListView = null;
    itaPatternListView.setOnClickListener(null);
    itaPatternListView = null;
    itaPwdChangeView.setOnClickListener(null);
    itaPwdChangeView = null;
  }
}
