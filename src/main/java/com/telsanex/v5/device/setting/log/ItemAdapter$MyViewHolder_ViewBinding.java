/*
 * Fills the seven view fields of a log row holder from the row's root view and clears them again
 * on unbind. The constructor must be given the row's inflated view. Each lookup is required, so a
 * missing id or a view of the wrong class throws at bind time rather than leaving a null field.
 * Unbind can run once per binding object.
 */
package com.telsanex.v5.device.setting.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class ItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ItemAdapter.MyViewHolder target;

  @UiThread
  public ItemAdapter$MyViewHolder_ViewBinding(ItemAdapter.MyViewHolder target, View source) {
    this.target = target;

    // The description string names the holder field, so a failed lookup reports which field of
    // ItemAdapter.MyViewHolder it was meant for.
    target.icon = Utils.findRequiredViewAsType(source, R.id.log_icon, "field 'icon'", ImageView.class);
    target.logTtile = Utils.findRequiredViewAsType(source, R.id.log_title, "field 'logTtile'", HelveticaTextView.class);
    target.logContent = Utils.findRequiredViewAsType(source, R.id.log_content, "field 'logContent'", HelveticaTextView.class);
    target.logTime = Utils.findRequiredViewAsType(source, R.id.log_time, "field 'logTime'", HelveticaTextView.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.log_item_constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.logTtile = null;
    target.logContent = null;
    target.logTime = null;
    target.deleteImage = null;
    target.swipeLayout = null;
    target.constraintLayout = null;
  }
}
