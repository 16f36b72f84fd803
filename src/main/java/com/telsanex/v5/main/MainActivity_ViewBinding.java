/*
 * Binds MainActivity's layout views into its fields, routes clicks on the voice icon to
 * onViewClicked, and releases all of it on unbind. The one-argument constructor looks views up
 * from the window's decor view, and both constructors are marked for the UI thread.
 */
package com.telsanex.v5.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view2131297251;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given type, naming the
    // field in the message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    target.rbIntelligence = Utils.findRequiredViewAsType(source, R.id.rb_intelligence, "field 'rbIntelligence'", RadioButton.class);
    target.rbTime = Utils.findRequiredViewAsType(source, R.id.rb_time, "field 'rbTime'", RadioButton.class);
    target.rbMy = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'rbMy'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'onViewClicked'");
    view2131297251 = view;
    // The debouncing listener lets one click through and drops further clicks until the next
    // main-loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.flMain = null;
    target.rbHome = null;
    target.rbIntelligence = null;
    target.rbTime = null;
    target.rbMy = null;
    target.radioGroup = null;

    // Detaching the listener drops the view's reference to the activity held by the anonymous
    // listener.
    view2131297251.setOnClickListener(null);
    view2131297251 = null;
  }
}
