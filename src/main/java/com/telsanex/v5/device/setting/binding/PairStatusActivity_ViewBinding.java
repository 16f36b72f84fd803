/*
 * Connects PairStatusActivity's annotated fields and click handlers to views found under a given
 * root, and undoes that wiring in unbind.
 */
package com.telsanex.v5.device.setting.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class PairStatusActivity_ViewBinding implements Unbinder {
  private PairStatusActivity target;

  private View pairStatusCancelView;
  private View tryAgainView;

  @UiThread
  public PairStatusActivity_ViewBinding(PairStatusActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairStatusActivity_ViewBinding(final PairStatusActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, with the quoted field
    // name in the message. A layout missing any of these five views therefore fails at bind time.
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.pair_status_img, "field 'statusImg'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.pair_status_tv, "field 'statusTv'", HelveticaTextView.class);
    target.htvBindFail = Utils.findRequiredViewAsType(source, R.id.htv_bind_fail, "field 'htvBindFail'", HelveticaTextView.class);
    view = Utils.findRequiredView(source, R.id.pair_status_cancel, "field 'cancelBtn' and method 'onCancel'");
    target.cancelBtn = Utils.castView(view, R.id.pair_status_cancel, "field 'cancelBtn'", HelveticaTextView.class);
    // The views are kept so unbind can detach their listeners.
    pairStatusCancelView = view;
    // Clicks are debounced before reaching onCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    // The main button calls setPairAgain the same way.
    view = Utils.findRequiredView(source, R.id.device_option_try_again, "field 'btnTryAgain' and method 'setPairAgain'");
    target.btnTryAgain = Utils.castView(view, R.id.device_option_try_again, "field 'btnTryAgain'", HelveticaButton.class);
    tryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPairAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairStatusActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusImg = null;
    target.statusTv = null;
    target.htvBindFail = null;
    target.cancelBtn = null;
    target.btnTryAgain = null;

    // Removing the listeners drops their references to the activity.
    pairStatusCancelView.setOnClickListener(null);
    pairStatusCancelView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
