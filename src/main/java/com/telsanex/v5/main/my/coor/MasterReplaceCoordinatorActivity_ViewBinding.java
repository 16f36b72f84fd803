/*
 * Butter Knife binding for MasterReplaceCoordinatorActivity. It looks up the six views by id into
 * the activity's fields and wires the next button's clicks to onViewClicked. unbind clears every
 * field and detaches that click listener.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.VerificationCodeView;

public class MasterReplaceCoordinatorActivity_ViewBinding implements Unbinder {
  private MasterReplaceCoordinatorActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View btnTranferNextView;

  @UiThread
  public MasterReplaceCoordinatorActivity_ViewBinding(MasterReplaceCoordinatorActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterReplaceCoordinatorActivity_ViewBinding(final MasterReplaceCoordinatorActivity target,
      View source) {
    this.target = target;

    View view;
    target.itCoordinatorName = Utils.findRequiredViewAsType(source, R.id.it_coordinator_name, "field 'itCoordinatorName'", ItemTextArrow.class);
    target.itCoordinatorId = Utils.findRequiredViewAsType(source, R.id.it_coordinator_id, "field 'itCoordinatorId'", ItemTextArrow.class);
    target.tvCoorId = Utils.findRequiredViewAsType(source, R.id.tv_coor_id, "field 'tvCoorId'", TextView.class);
    target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView.class);
    target.tvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace, "field 'tvReplace'", TextView.class);
    // Fetched as a plain View first so the same view fills the field and receives the listener;
    // the message names both.
    view = Utils.findRequiredView(source, R.id.btn_tranfer_next, "field 'btnTranferNext' and method 'onViewClicked'");
    target.btnTranferNext = Utils.castView(view, R.id.btn_tranfer_next, "field 'btnTranferNext'", HelveticaButton.class);
    btnTranferNextView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterReplaceCoordinatorActivity target = this.target;
    // A second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itCoordinatorName = null;
    target.itCoordinatorId = null;
    target.tvCoorId = null;
    target.verificationcodeview = null;
    target.tvReplace = null;
    target.btnTranferNext = null;

    // Removing the listener stops the button from holding a reference to the activity after
    // unbinding.
    btnTranferNextView.setOnClickListener(null);
    btnTranferNextView = null;
  }
}
