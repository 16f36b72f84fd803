/*
 * Binds the views of AddLinkageExecuteActivity's layout onto its fields and routes clicks on five
 * rows to the activity's single onClick(View) handler. The constructor looks up each id under a
 * root view and casts it to the field's widget type. For each clickable row it also keeps the view
 * in a private field, so that unbind can later detach the listener. unbind may run only once;
 * afterwards the activity's view fields are null and the five rows have no click listeners.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class AddLinkageExecuteActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private AddLinkageExecuteActivity target;

  /**
   * Each of the five row views below is kept only so that unbind can clear the click listener set
   * on that row.
   */
  private View viewRlExecute;

  private View viewRlSystemMsg;

  private View viewRlSystemPhone;

  private View viewRlExecutePattern;

  private View viewRlExecuteDevice;

  @UiThread
  public AddLinkageExecuteActivity_ViewBinding(AddLinkageExecuteActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLinkageExecuteActivity_ViewBinding(final AddLinkageExecuteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is not under source; the quoted
    // text names the field or method in that error message.
    target.llSystem = Utils.findRequiredViewAsType(source, R.id.ll_system, "field 'llSystem'", LinearLayout.class);
    // A clickable row is looked up once, then cast for the field and given a listener, so one view
    // instance serves both purposes.
    view = Utils.findRequiredView(source, R.id.rl_execute, "field 'rlExecute' and method 'onClick'");
    target.rlExecute = Utils.castView(view, R.id.rl_execute, "field 'rlExecute'", RelativeLayout.class);
    viewRlExecute = view;
    // All five rows forward to the same target.onClick, and the handler tells them apart by the
    // clicked view v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_system_msg, "field 'rlSystemMsg' and method 'onClick'");
    target.rlSystemMsg = Utils.castView(view, R.id.rl_system_msg, "field 'rlSystemMsg'", RelativeLayout.class);
    viewRlSystemMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbDeviceCheck = Utils.findRequiredViewAsType(source, R.id.cb_device_check, "field 'cbDeviceCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_system_phone, "field 'rlSystemPhone' and method 'onClick'");
    target.rlSystemPhone = Utils.castView(view, R.id.rl_system_phone, "field 'rlSystemPhone'", RelativeLayout.class);
    viewRlSystemPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbPhoneReminder = Utils.findRequiredViewAsType(source, R.id.cb_phone_reminder, "field 'cbPhoneReminder'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_execute_pattern, "field 'rlExecutePattern' and method 'onClick'");
    target.rlExecutePattern = Utils.castView(view, R.id.rl_execute_pattern, "field 'rlExecutePattern'", RelativeLayout.class);
    viewRlExecutePattern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgIconPattern = Utils.findRequiredViewAsType(source, R.id.img_icon_pattern, "field 'imgIconPattern'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_execute_device, "field 'rlExecuteDevice' and method 'onClick'");
    target.rlExecuteDevice = Utils.castView(view, R.id.rl_execute_device, "field 'rlExecuteDevice'", RelativeLayout.class);
    viewRlExecuteDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgIconDevice = Utils.findRequiredViewAsType(source, R.id.img_icon_device, "field 'imgIconDevice'", ImageView.class);
    target.flContentExecute = Utils.findRequiredViewAsType(source, R.id.fl_content_execute, "field 'flContentExecute'", FrameLayout.class);
  }

  /**
   * Clears bindings in a fixed order. It detaches the target first so that a repeated call throws,
   * then nulls the activity's fields, then removes each row's listener and drops the stored view.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddLinkageExecuteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSystem = null;
    target.rlExecute = null;
    target.imgIcon = null;
    target.rlSystemMsg = null;
    target.cbDeviceCheck = null;
    target.rlSystemPhone = null;
    target.cbPhoneReminder = null;
    target.rlExecutePattern = null;
    target.imgIconPattern = null;
    target.rlExecuteDevice = null;
    target.imgIconDevice = null;
    target.flContentExecute = null;

    // Removing the listener means the row no longer holds the anonymous listener, which references
    // the activity.
    viewRlExecute.setOnClickListener(null);
    viewRlExecute = null;
    viewRlSystemMsg.setOnClickListener(null);
    viewRlSystemMsg = null;
    viewRlSystemPhone.setOnClickListener(null);
    viewRlSystemPhone = null;
    viewRlExecutePattern.setOnClickListener(null);
    viewRlExecutePattern = null;
    viewRlExecuteDevice.setOnClickListener(null);
    viewRlExecuteDevice = null;
  }
}
