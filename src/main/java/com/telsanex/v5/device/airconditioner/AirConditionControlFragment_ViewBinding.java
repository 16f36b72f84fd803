/*
 * Binds the air-conditioner control fragment's views to its fields and connects three taps to
 * fragment methods: lock, power, and the up arrow that opens the energy data page. It repeats the
 * activity binding and adds upImage. A fragment has no window, so there is only the constructor
 * that takes a source view, and the caller passes the fragment's inflated root. Each clickable
 * view is also stored here so unbind can detach its listener after the fragment's fields are
 * cleared. unbind throws if it is called a second time, because it nulls the stored target before
 * doing anything else.
 */
package com.telsanex.v5.device.airconditioner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.circlebtnseek.TravelView;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;

public class AirConditionControlFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the guard in unbind relies on this.
   */
  private AirConditionControlFragment target;

  private View viewBtnLock;

  private View viewBtnOpen;

  /**
   * Holds the up arrow view so its listener can be removed even though target.upImage is cleared
   * first.
   */
  private View viewUpImage;

  @UiThread
  public AirConditionControlFragment_ViewBinding(final AirConditionControlFragment target,
      View source) {
    // source must already contain every id below; findRequiredView throws on the first one it
    // cannot find.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.air_condition_btn_lock, "field 'btnLock' and method 'lockClick'");
    target.btnLock = Utils.castView(view, R.id.air_condition_btn_lock, "field 'btnLock'", ImageView.class);
    viewBtnLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_btn_open, "field 'btnOpen' and method 'openClick'");
    target.btnOpen = Utils.castView(view, R.id.air_condition_btn_open, "field 'btnOpen'", ImageView.class);
    viewBtnOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openClick();
      }
    });
    target.btnLockText = Utils.findRequiredViewAsType(source, R.id.air_condition_btn_lock_text, "field 'btnLockText'", HelveticaTextView.class);
    target.btnOpenText = Utils.findRequiredViewAsType(source, R.id.air_condition_btn_open_text, "field 'btnOpenText'", HelveticaTextView.class);
    target.tempValue = Utils.findRequiredViewAsType(source, R.id.air_condition_temp_value, "field 'tempValue'", HelveticaTextView.class);
    target.tempText = Utils.findRequiredViewAsType(source, R.id.air_condition_temp_view, "field 'tempText'", HelveticaTextView.class);
    target.travelView = Utils.findRequiredViewAsType(source, R.id.travel_controller, "field 'travelView'", TravelView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb_air_condition, "field 'tabLayout'", CommonTabLayout.class);
    target.rvAirConditionListView = Utils.findRequiredViewAsType(source, R.id.rv_air_condition_mode, "field 'rvAirConditionListView'", RecyclerView.class);
    // Bound last; in the fragment, a tap on this arrow calls openEnergyDataPage.
    view = Utils.findRequiredView(source, R.id.up_image, "field 'upImage' and method 'openEnergyDataPage'");
    target.upImage = Utils.castView(view, R.id.up_image, "field 'upImage'", AppCompatImageView.class);
    viewUpImage = view;
    // Debounced like the buttons above, so repeated quick taps do not open the energy page more
    // than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openEnergyDataPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AirConditionControlFragment target = this.target;
    // Stops a second unbind, which would otherwise reach the nulled saved views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.btnLock = null;
    target.btnOpen = null;
    target.btnLockText = null;
    target.btnOpenText = null;
    target.tempValue = null;
    target.tempText = null;
    target.travelView = null;
    target.tabLayout = null;
    target.rvAirConditionListView = null;
    target.upImage = null;

    // Listeners are removed through the saved views; the fragment's fields were already set to
    // null above.
    viewBtnLock.setOnClickListener(null);
    viewBtnLock = null;
    viewBtnOpen.setOnClickListener(null);
    viewBtnOpen = null;
    viewUpImage.setOnClickListener(null);
    viewUpImage = null;
  }
}
