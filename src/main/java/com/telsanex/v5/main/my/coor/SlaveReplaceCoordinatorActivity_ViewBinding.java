/*
 * Binds SlaveReplaceCoordinatorActivity's name, ID, code-entry and next-button views to their
 * layout ids, and routes next-button clicks to onViewClicked. unbind must be called at most once:
 * it clears the fields, removes the click listener and then throws on any later call.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.VerificationCodeView;

public class SlaveReplaceCoordinatorActivity_ViewBinding implements Unbinder {

    private SlaveReplaceCoordinatorActivity target;

    /**
     * The button is kept here as well as in the activity, so unbind can still remove its listener
     * after the target reference is cleared.
     */
    private View btnTranferNextView;

    @UiThread
    public SlaveReplaceCoordinatorActivity_ViewBinding(SlaveReplaceCoordinatorActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public SlaveReplaceCoordinatorActivity_ViewBinding(SlaveReplaceCoordinatorActivity target, View source) {
        this.target = target;

        target.itCoordinatorName = Utils.findRequiredViewAsType(source, R.id.it_coordinator_name, "field 'itCoordinatorName'", ItemTextArrow.class);
        target.itCoordinatorId = Utils.findRequiredViewAsType(source, R.id.it_coordinator_id, "field 'itCoordinatorId'", ItemTextArrow.class);
        target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView.class);

        // The description names both the field and the click method, and appears in the error
        // raised when the layout lacks this id.
        View btnTranferNext = Utils.findRequiredView(source,R.id.btn_tranfer_next, "field 'btnTranferNext' and method 'onViewClicked'");
        target.btnTranferNext = Utils.castView(btnTranferNext, R.id.btn_tranfer_next, "field 'btnTranferNext'", HelveticaButton.class);
        btnTranferNextView = btnTranferNext;
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // handled, so a quick double tap starts only one request.
        btnTranferNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SlaveReplaceCoordinatorActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.itCoordinatorName = null;
        target.itCoordinatorId = null;
        target.verificationcodeview = null;
        target.btnTranferNext = null;

        // Removing the listener stops clicks from reaching the activity after its fields have been
        // cleared.
        btnTranferNextView.setOnClickListener(null);
        btnTranferNextView = null;
    }
}
