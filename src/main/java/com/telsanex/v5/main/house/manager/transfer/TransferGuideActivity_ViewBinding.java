/*
 * Connects TransferGuideActivity's next button to its onViewClicked() and disconnects it again in
 * unbind(). The button view is kept in a field only so that unbind() can remove the listener.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class TransferGuideActivity_ViewBinding implements Unbinder {
  private TransferGuideActivity target;

  private View btnTranferNextView;

  @UiThread
  public TransferGuideActivity_ViewBinding(TransferGuideActivity target) {
    // With no root view given, the button is looked up under the window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferGuideActivity_ViewBinding(final TransferGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_tranfer_next, "method 'onViewClicked'");
    btnTranferNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnTranferNextView.setOnClickListener(null);
    btnTranferNextView = null;
  }
}
