/*
 * Binds the firmware update screen's views into its activity. It finds each view by ID in a root
 * view and assigns it to the matching field. Debounced clicks on the update button call
 * updateFirmware. unbind nulls the fields and removes that listener. The button is looked up once
 * and serves both as the typed btnUpdate field and as the click target.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;

/**
 * 设备固件更新页面
 */
public class CoordinatorFirmwareUpdateActivity_ViewBinding implements Unbinder {
    private CoordinatorFirmwareUpdateActivity target;

    private View btnUpdateView;

    @UiThread
    public CoordinatorFirmwareUpdateActivity_ViewBinding(CoordinatorFirmwareUpdateActivity target) {
        // With no root view given, the window's decor view is used, so lookups cover the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoordinatorFirmwareUpdateActivity_ViewBinding(final CoordinatorFirmwareUpdateActivity target, View source) {
        this.target = target;

        target.clVersionInfo = Utils.findRequiredViewAsType(source, R.id.cl_version_info, "field 'clVersionInfo'", ConstraintLayout.class);
        target.tvCurrentVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_current_version_value, "field 'tvCurrentVersionValue'", TextView.class);
        target.tvNewVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_new_version_value, "field 'tvNewVersionValue'", TextView.class);
        target.tvUpdateMessage = Utils.findRequiredViewAsType(source, R.id.tv_update_message, "field 'tvUpdateMessage'", TextView.class);

        View view;
        // findRequiredView throws when the ID is not in the layout. The description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'updateFirmware'");
        // castView checks that the found view is a HelveticaButton before it is assigned.
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", HelveticaButton.class);
        // Held separately so unbind can still reach the button after target.btnUpdate is nulled.
        btnUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateFirmware();
            }
        });

        target.clLoadingProgress = Utils.findRequiredViewAsType(source, R.id.cl_loading_progress, "field 'clLoadingProgress'", ConstraintLayout.class);
        target.tvUpdateProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'tvUpdateProgress'", TextView.class);
        target.sbLoadProgress = Utils.findRequiredViewAsType(source, R.id.sb_load_progress, "field 'sbLoadProgress'", SeekBar.class);
        target.ivLoadAnim = Utils.findRequiredViewAsType(source, R.id.iv_load_anim, "field 'ivLoadAnim'", ImageView.class);
        target.clLastedVersion = Utils.findRequiredViewAsType(source, R.id.cl_lasted_version, "field 'clLastedVersion'", ConstraintLayout.class);
        target.tvLastedVersion = Utils.findRequiredViewAsType(source, R.id.tv_lasted_version, "field 'tvLastedVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoordinatorFirmwareUpdateActivity target = this.target;
        // A second call to unbind throws because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clVersionInfo = null;
        target.tvCurrentVersionValue = null;
        target.tvNewVersionValue = null;
        target.tvUpdateMessage = null;
        target.btnUpdate = null;
        target.clLoadingProgress = null;
        target.tvUpdateProgress = null;
        target.sbLoadProgress = null;
        target.ivLoadAnim = null;
        target.clLastedVersion = null;
        target.tvLastedVersion = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        btnUpdateView.setOnClickListener(null);
        btnUpdateView = null;
    }
}
