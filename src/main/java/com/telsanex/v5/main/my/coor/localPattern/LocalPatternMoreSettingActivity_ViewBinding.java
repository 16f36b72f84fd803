/*
 * Binds LocalPatternMoreSettingActivity's two setting rows and sends clicks on either to its
 * onViewClicked. The rows' views are kept here so that unbind can detach the listeners. unbind
 * runs once; a second call throws because target has already been cleared.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class LocalPatternMoreSettingActivity_ViewBinding implements Unbinder {
  private LocalPatternMoreSettingActivity target;

  private View viewItLocalPatternSwitchBind;
  private View viewItSyncLocalPattern;

  @UiThread
  public LocalPatternMoreSettingActivity_ViewBinding(LocalPatternMoreSettingActivity target) {
    // With no explicit root, views are looked up from the activity's decor view, which covers the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPatternMoreSettingActivity_ViewBinding(LocalPatternMoreSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.it_local_pattern_switch_bind, "field 'itLocalPatternSwitchBind' and method 'onViewClicked'");
    target.itLocalPatternSwitchBind = Utils.castView(view, R.id.it_local_pattern_switch_bind, "field 'itLocalPatternSwitchBind'", ItemTextArrow.class);
    // Kept only so unbind can clear this row's listener.
    viewItLocalPatternSwitchBind = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a double tap does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on, so onViewClicked can tell the two rows apart by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_sync_local_pattern, "field 'itSyncLocalPattern' and method 'onViewClicked'");
    target.itSyncLocalPattern = Utils.castView(view, R.id.it_sync_local_pattern, "field 'itSyncLocalPattern'", ItemTextArrow.class);
    viewItSyncLocalPattern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPatternMoreSettingActivity target = this.target;
    // A repeated unbind stops here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itLocalPatternSwitchBind = null;
    target.itSyncLocalPattern = null;

    // Clearing the listeners stops the views from keeping a reference to the activity through this
    // binding.
    viewItLocalPatternSwitchBind.setOnClickListener(null);
    viewItLocalPatternSwitchBind = null;
    viewItSyncLocalPattern.setOnClickListener(null);
    viewItSyncLocalPattern = null;
  }
}
