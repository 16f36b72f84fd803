/*
 * Binds the icon, title, content and time views of a usage-record row holder from its item view,
 * and nulls them again on unbind. The constructor stores each view found by id straight into the
 * holder. unbind drops this binder's target before clearing the fields, so only the first call
 * succeeds and any later call throws.
 */
package com.telsanex.v5.main.my.phone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class UsageRecordsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private UsageRecordsAdapter.MyViewHolder target;

  @UiThread
  public UsageRecordsAdapter$MyViewHolder_ViewBinding(UsageRecordsAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming its field if the id is missing from source or the
    // view has another type, so the row layout needs all four ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.log_icon, "field 'icon'", ImageView.class);
    target.logTitle = Utils.findRequiredViewAsType(source, R.id.log_title, "field 'logTitle'", HelveticaTextView.class);
    target.logContent = Utils.findRequiredViewAsType(source, R.id.log_content, "field 'logContent'", HelveticaTextView.class);
    target.logTime = Utils.findRequiredViewAsType(source, R.id.log_time, "field 'logTime'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageRecordsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.logTitle = null;
    target.logContent = null;
    target.logTime = null;
  }
}
