/*
 * Finds the add_p4ds and add_p8ds views under a source view and stores them as
 * DimmerListActivity's two ItemSetting fields. Clicks on both go to the activity's onViewClicked
 * through debouncing listeners, and unbind undoes all of this exactly once.
 */
package com.telsanex.v5.main.my.coor.add.dimming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSetting;

public class DimmerListActivity_ViewBinding implements Unbinder {
  private DimmerListActivity target;

  private View view2131296331;

  private View view2131296333;

  /**
   * The window's decor view is the search root, so both ids must already be in the activity's view
   * hierarchy when this runs.
   */
  @UiThread
  public DimmerListActivity_ViewBinding(DimmerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DimmerListActivity_ViewBinding(final DimmerListActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, binding fails with a message naming the field and method; castView then
    // checks that the view is an ItemSetting.
    view = Utils.findRequiredView(source, R.id.add_p4ds, "field 'addP4ds' and method 'onViewClicked'");
    target.addP4ds = Utils.castView(view, R.id.add_p4ds, "field 'addP4ds'", ItemSetting.class);
    // The view is kept so that unbind can detach its listener later.
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_p8ds, "field 'addP8ds' and method 'onViewClicked'");
    target.addP8ds = Utils.castView(view, R.id.add_p8ds, "field 'addP8ds'", ItemSetting.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DimmerListActivity target = this.target;
    // A second call throws rather than passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addP4ds = null;
    target.addP8ds = null;

    // Removing the listeners drops the anonymous listeners' reference to target, so the views stop
    // holding the activity through them.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
