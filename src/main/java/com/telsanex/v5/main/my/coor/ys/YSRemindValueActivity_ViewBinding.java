/*
 * Connects YSRemindValueActivity's seek bar and text fields to views looked up by id, and sends
 * clicks on the back button to onViewClicked. unbind reverses both and may run only once.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.CustomTextView;
import com.telsanex.v5.widget.SeekBarWithFloatText;

public class YSRemindValueActivity_ViewBinding implements Unbinder {
  private YSRemindValueActivity target;

  private View view2131296861;

  @UiThread
  public YSRemindValueActivity_ViewBinding(YSRemindValueActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YSRemindValueActivity_ViewBinding(final YSRemindValueActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails here at bind time.
    target.sbwtSeek = Utils.findRequiredViewAsType(source, R.id.sbwt_seek, "field 'sbwtSeek'", SeekBarWithFloatText.class);
    target.tvSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tvSensitivity'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.hb_alarm_btn_back, "method 'onViewClicked'");
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YSRemindValueActivity target = this.target;
    // A second call throws, so the Unbinder is kept and unbind is called once, as the activity's
    // onDestroy does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbwtSeek = null;
    target.tvSensitivity = null;

    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
