/*
 * Binds the two background rows of RoomBackgroundActivity to its fields and routes their clicks to
 * onViewClicked, then undoes both in unbind. Each row is looked up by id as a required view, cast
 * to ItemTextArrow and given a debouncing click listener. The view references are kept so that
 * unbind can remove those listeners.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class RoomBackgroundActivity_ViewBinding implements Unbinder {
  private RoomBackgroundActivity target;

  private View view2131297705;

  private View view2131297704;

  @UiThread
  public RoomBackgroundActivity_ViewBinding(RoomBackgroundActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomBackgroundActivity_ViewBinding(final RoomBackgroundActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.room_bg_static, "field 'roomBgStatic' and method 'onViewClicked'");
    target.roomBgStatic = Utils.castView(view, R.id.room_bg_static, "field 'roomBgStatic'", ItemTextArrow.class);
    view2131297705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_bg_dy, "field 'roomBgDy' and method 'onViewClicked'");
    target.roomBgDy = Utils.castView(view, R.id.room_bg_dy, "field 'roomBgDy'", ItemTextArrow.class);
    view2131297704 = view;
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
    RoomBackgroundActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomBgStatic = null;
    target.roomBgDy = null;

    // Clearing the listeners before dropping the references stops later clicks from reaching a
    // released activity.
    view2131297705.setOnClickListener(null);
    view2131297705 = null;
    view2131297704.setOnClickListener(null);
    view2131297704 = null;
  }
}
