/*
 * Binds the three option rows of the add-method screen to the activity's fields and routes their
 * clicks to onViewClicked. For each row the constructor looks up the view, casts it to
 * ItemSetting, keeps the view and installs a debouncing click listener. unbind reverses this by
 * clearing the fields and detaching each listener. It throws if called again after the first
 * clear.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSetting;

public class SelectAddCoorNetWayActivity_ViewBinding implements Unbinder {
  private SelectAddCoorNetWayActivity target;

  /**
   * These views are kept so unbind can detach the listeners after the activity's fields have
   * already been nulled.
   */
  private View isLineView;
  private View isSmartlinkView;
  private View isSmartapView;

  @UiThread
  public SelectAddCoorNetWayActivity_ViewBinding(SelectAddCoorNetWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAddCoorNetWayActivity_ViewBinding(final SelectAddCoorNetWayActivity target,
      View source) {
    this.target = target;

    View view;
    // This lookup throws if the layout lacks this id. Its message names both the field and the
    // click method tied to it.
    view = Utils.findRequiredView(source, R.id.is_line, "field 'isLine' and method 'onViewClicked'");
    target.isLine = Utils.castView(view, R.id.is_line, "field 'isLine'", ItemSetting.class);
    isLineView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not start the
    // next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_smartlink, "field 'isSmartlink' and method 'onViewClicked'");
    target.isSmartlink = Utils.castView(view, R.id.is_smartlink, "field 'isSmartlink'", ItemSetting.class);
    isSmartlinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_smartap, "field 'isSmartap' and method 'onViewClicked'");
    target.isSmartap = Utils.castView(view, R.id.is_smartap, "field 'isSmartap'", ItemSetting.class);
    isSmartapView = view;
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
    SelectAddCoorNetWayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isLine = null;
    target.isSmartlink = null;
    target.isSmartap = null;

    // Removing each listener drops this binding's anonymous listener, which holds a reference to
    // the activity.
    isLineView.setOnClickListener(null);
    isLineView = null;
    isSmartlinkView.setOnClickListener(null);
    isSmartlinkView = null;
    isSmartapView.setOnClickListener(null);
    isSmartapView = null;
  }
}
