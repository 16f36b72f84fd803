/*
 * Connects AirFreshFragment's bound view fields and click methods to the inflated layout. The
 * constructor finds each view by id, casts it to the field's type and assigns it, and installs
 * debounced click listeners on the lock button, power button and up arrow that call lockClick,
 * openClick and onViewClick. The three clickable views are kept in fields so unbind can detach
 * their listeners; unbind also clears every bound field on the fragment.
 */
package com.telsanex.v5.device.airfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;

public class AirFreshFragment_ViewBinding implements Unbinder {
  private AirFreshFragment target;

  /**
   * Clickable views are held so unbind can remove their listeners.
   */
  private View view2131296362;

  private View view2131296364;

  private View view2131298410;

  @UiThread
  public AirFreshFragment_ViewBinding(final AirFreshFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every bound id must exist in the view passed in.
    view = Utils.findRequiredView(source, R.id.air_fresh_btn_lock, "field 'airFreshBtnLock' and method 'lockClick'");
    target.airFreshBtnLock = Utils.castView(view, R.id.air_fresh_btn_lock, "field 'airFreshBtnLock'", ImageView.class);
    view2131296362 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // lockClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockClick();
      }
    });
    target.airFreshBtnLockText = Utils.findRequiredViewAsType(source, R.id.air_fresh_btn_lock_text, "field 'airFreshBtnLockText'", TextView.class);
    target.windSpeedGroupView = Utils.findRequiredViewAsType(source, R.id.wind_speed_group, "field 'windSpeedGroupView'", WindSpeedGroupView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_air_fresh_mode, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.air_fresh_btn_open, "field 'btnOpen' and method 'openClick'");
    target.btnOpen = Utils.castView(view, R.id.air_fresh_btn_open, "field 'btnOpen'", ImageView.class);
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick();
      }
    });
    target.btnOpenText = Utils.findRequiredViewAsType(source, R.id.air_fresh_btn_open_text, "field 'btnOpenText'", HelveticaTextView.class);
    target.tempView = Utils.findRequiredViewAsType(source, R.id.air_fresh_temp_view, "field 'tempView'", HelveticaTextView.class);
    target.tempValue = Utils.findRequiredViewAsType(source, R.id.air_fresh_temp_value, "field 'tempValue'", HelveticaTextView.class);
    view = Utils.findRequiredView(source, R.id.up_image, "field 'upImage' and method 'onViewClick'");
    target.upImage = Utils.castView(view, R.id.up_image, "field 'upImage'", AppCompatImageView.class);
    view2131298410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AirFreshFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.airFreshBtnLock = null;
    target.airFreshBtnLockText = null;
    target.windSpeedGroupView = null;
    target.recyclerView = null;
    target.btnOpen = null;
    target.btnOpenText = null;
    target.tempView = null;
    target.tempValue = null;
    target.upImage = null;

    // Listeners are removed so these views stop referring to the fragment through the anonymous
    // listeners.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131298410.setOnClickListener(null);
    view2131298410 = null;
  }
}
