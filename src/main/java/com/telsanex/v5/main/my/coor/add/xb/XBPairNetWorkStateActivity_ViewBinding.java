/*
 * Binds XBPairNetWorkStateActivity's QR image view from the layout and routes clicks on the
 * operation prompt to xbPrompt through a debouncing listener. The prompt view itself is not stored
 * on the activity; it is kept here only so that unbind can detach its listener. unbind also clears
 * the image field and can run only once.
 */
package com.telsanex.v5.main.my.coor.add.xb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class XBPairNetWorkStateActivity_ViewBinding implements Unbinder {
  private XBPairNetWorkStateActivity target;

  private View view2131298393;

  @UiThread
  public XBPairNetWorkStateActivity_ViewBinding(XBPairNetWorkStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XBPairNetWorkStateActivity_ViewBinding(final XBPairNetWorkStateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with this description if the id is missing or the view is not
    // an ImageView.
    target.ivScanCode = Utils.findRequiredViewAsType(source, R.id.iv_scan_code, "field 'ivScanCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_xb_operate_prompt, "method 'xbPrompt'");
    view2131298393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xbPrompt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XBPairNetWorkStateActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScanCode = null;

    // Removing the listener stops taps from reaching the released activity.
    view2131298393.setOnClickListener(null);
    view2131298393 = null;
  }
}
