/*
 * Wires four views of the pair screen's layout into the activity's fields and later clears them.
 * The constructor looks up each view by resource id under the given root and casts it to the
 * field's type. unbind nulls the same four fields. It works only once: it sets target to null, so
 * a second call throws IllegalStateException.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;

public class PairNetWorkStateActivity_ViewBinding implements Unbinder {
  private PairNetWorkStateActivity target;

  @UiThread
  public PairNetWorkStateActivity_ViewBinding(PairNetWorkStateActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairNetWorkStateActivity_ViewBinding(PairNetWorkStateActivity target, View source) {
    this.target = target;

    // The id imageView11 feeds the field imageViewPic, so the id and field names differ here. A
    // required lookup throws when the id is absent from the layout, and the quoted text names the
    // field in that error.
    target.imageViewPic = Utils.findRequiredViewAsType(source, R.id.imageView11, "field 'imageViewPic'", ImageView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.tipContent = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'tipContent'", TextView.class);
    target.pairCountDownTime = Utils.findRequiredViewAsType(source, R.id.pair_countDownTime, "field 'pairCountDownTime'", CircleCountDownTimeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PairNetWorkStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewPic = null;
    target.textView7 = null;
    target.tipContent = null;
    target.pairCountDownTime = null;
  }
}
