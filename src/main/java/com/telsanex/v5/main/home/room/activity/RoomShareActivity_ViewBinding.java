/*
 * Butter Knife binding for RoomShareActivity. The constructor looks up each annotated view in the
 * given root, assigns it to the activity's fields, and wires the four clickable views to
 * onViewClicked. unbind clears those fields and detaches the listeners; it may run only once.
 */
package com.telsanex.v5.main.home.room.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class RoomShareActivity_ViewBinding implements Unbinder {
  private RoomShareActivity target;

  /**
   * The four clickable views are held here so unbind can remove their listeners.
   */
  private View view2131297099;

  private View view2131297080;

  private View view2131298304;

  private View view2131298125;

  @UiThread
  public RoomShareActivity_ViewBinding(RoomShareActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomShareActivity_ViewBinding(final RoomShareActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent, and the quoted text names the field in that
    // error.
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", EditText.class);
    target.etMark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'etMark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.item_start_time, "field 'itemStartTime' and method 'onViewClicked'");
    target.itemStartTime = Utils.castView(view, R.id.item_start_time, "field 'itemStartTime'", ItemTextArrow.class);
    view2131297099 = view;
    // The debouncing listener drops a repeat click that comes before the first one is handled,
    // then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_end_time, "field 'itemEndTime' and method 'onViewClicked'");
    target.itemEndTime = Utils.castView(view, R.id.item_end_time, "field 'itemEndTime'", ItemTextArrow.class);
    view2131297080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tvTimeTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qr_code, "field 'tvQRCode' and method 'onViewClicked'");
    target.tvQRCode = Utils.castView(view, R.id.tv_qr_code, "field 'tvQRCode'", TextView.class);
    view2131298304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
    target.tvCancelShare = Utils.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'", TextView.class);
    view2131298125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomShareActivity target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNick = null;
    target.etMark = null;
    target.itemStartTime = null;
    target.itemEndTime = null;
    target.tvTimeTip = null;
    target.tvQRCode = null;
    target.tvCancelShare = null;

    // Detaching the listeners stops them from calling back into the activity after unbinding.
    view2131297099.setOnClickListener(null);
    view2131297099 = null;
    view2131297080.setOnClickListener(null);
    view2131297080 = null;
    view2131298304.setOnClickListener(null);
    view2131298304 = null;
    view2131298125.setOnClickListener(null);
    view2131298125 = null;
  }
}
