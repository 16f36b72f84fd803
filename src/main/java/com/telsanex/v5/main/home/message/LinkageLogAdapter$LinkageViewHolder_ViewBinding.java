/*
 * Binds the four ImageView fields of LinkageLogAdapter.LinkageViewHolder to their ids in the row
 * view with ButterKnife. The constructor looks up each id and sets the field, throwing if an id is
 * missing or has the wrong type. unbind drops the holder reference before setting every field to
 * null, so a second call fails with IllegalStateException instead of clearing again.
 */
package com.telsanex.v5.main.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LinkageLogAdapter$LinkageViewHolder_ViewBinding implements Unbinder {
  private LinkageLogAdapter.LinkageViewHolder target;

  @UiThread
  public LinkageLogAdapter$LinkageViewHolder_ViewBinding(LinkageLogAdapter.LinkageViewHolder target,
      View source) {
    this.target = target;

    target.fullTopLine = Utils.findRequiredViewAsType(source, R.id.full_top_line, "field 'fullTopLine'", ImageView.class);
    target.fullBottomLine = Utils.findRequiredViewAsType(source, R.id.full_bottom_line, "field 'fullBottomLine'", ImageView.class);
    target.halfBottomLine = Utils.findRequiredViewAsType(source, R.id.half_bottom_line, "field 'halfBottomLine'", ImageView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageLogAdapter.LinkageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullTopLine = null;
    target.fullBottomLine = null;
    target.halfBottomLine = null;
    target.topView = null;
  }
}
