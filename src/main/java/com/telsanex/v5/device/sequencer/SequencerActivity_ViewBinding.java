/*
 * Binds the vp_sequencer view from the layout into SequencerActivity.viewPager; the one-argument
 * constructor searches the window's decor view. unbind clears that field and throws
 * IllegalStateException if it is called a second time.
 */
package com.telsanex.v5.device.sequencer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalViewPager;

public class SequencerActivity_ViewBinding implements Unbinder {
  private SequencerActivity target;

  @UiThread
  public SequencerActivity_ViewBinding(SequencerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SequencerActivity_ViewBinding(SequencerActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_sequencer, "field 'viewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SequencerActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
