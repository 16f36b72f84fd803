/*
 * Binds DoorPairNetWorkStateActivity's title text, animated image and countdown view from a source
 * view. Clicks on the hb_alarm_btn_back view go to onViewClicked through a debouncing listener.
 * unbind nulls those three fields and detaches the back listener, and can run only once.
 */
package com.telsanex.v5.main.my.coor.add.door;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;

public class DoorPairNetWorkStateActivity_ViewBinding implements Unbinder {
  private DoorPairNetWorkStateActivity target;

  private View view2131296861;

  /**
   * The window's decor view is the search root, so all three ids and the back view must be in the
   * activity's content.
   */
  @UiThread
  public DoorPairNetWorkStateActivity_ViewBinding(DoorPairNetWorkStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorPairNetWorkStateActivity_ViewBinding(final DoorPairNetWorkStateActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'tvAddTitle'", TextView.class);
    target.imageViewPic = Utils.findRequiredViewAsType(source, R.id.imageView11, "field 'imageViewPic'", ImageView.class);
    // The view under this id must be a CircleCountDownTimeView; any other type fails binding.
    target.pairCountDownTime = Utils.findRequiredViewAsType(source, R.id.pair_countDownTime, "field 'pairCountDownTime'", CircleCountDownTimeView.class);
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    // Kept only so that unbind can remove its listener; the activity has no field for this view.
    view2131296861 = view;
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
    DoorPairNetWorkStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target on the first call makes any second unbind throw.
    this.target = null;

    target.tvAddTitle = null;
    target.imageViewPic = null;
    target.pairCountDownTime = null;

    // Detaching the listener drops its reference to the activity that was bound.
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
