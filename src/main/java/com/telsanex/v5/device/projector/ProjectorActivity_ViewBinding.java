/*
 * Connects ProjectorActivity's fields and handlers to views found under a source view. The four
 * input containers get click and long-click listeners forwarding to target.onClick and
 * target.onLongClick, the four labels are cast into tv1 to tv4, and the on and off views get click
 * listeners only. Each view with a listener is kept here so unbind can detach the listeners and
 * clear target's fields. unbind may run only once.
 */
package com.telsanex.v5.device.projector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ProjectorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it to detect a second call.
   */
  private ProjectorActivity target;

  /**
   * Held only so unbind can remove the listeners from this view.
   */
  private View view2131297640;
  private View view2131297642;
  private View view2131297643;
  private View view2131297644;
  private View view2131298272;
  private View view2131298269;

  @UiThread
  public ProjectorActivity_ViewBinding(ProjectorActivity target) {
    // Uses the window's decor view as the source, so every id must be findable in the whole
    // activity window; BaseProjectorActivity instead binds with itemView as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectorActivity_ViewBinding(final ProjectorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names the field and
    // methods in that error.
    view = Utils.findRequiredView(source, R.id.rl_btn1, "field 'rlBtn1', method 'onClick', and method 'onLongClick'");
    target.rlBtn1 = Utils.castView(view, R.id.rl_btn1, "field 'rlBtn1'", RelativeLayout.class);
    view2131297640 = view;
    // Taps go through ButterKnife's debouncing listener, which filters rapid repeat clicks before
    // onClick; long clicks are not debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The handler's result passes straight through, so false lets the view treat the long
        // press as not handled.
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn2, "field 'rlBtn2', method 'onClick', and method 'onLongClick'");
    target.rlBtn2 = Utils.castView(view, R.id.rl_btn2, "field 'rlBtn2'", RelativeLayout.class);
    view2131297642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn3, "field 'rlBtn3', method 'onClick', and method 'onLongClick'");
    target.rlBtn3 = Utils.castView(view, R.id.rl_btn3, "field 'rlBtn3'", RelativeLayout.class);
    view2131297643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn4, "field 'rlBtn4', method 'onClick', and method 'onLongClick'");
    target.rlBtn4 = Utils.castView(view, R.id.rl_btn4, "field 'rlBtn4'", RelativeLayout.class);
    view2131297644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The labels get no listeners; findRequiredViewAsType throws if the view is missing or not a
    // HelveticaTextView.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_btn1, "field 'tv1'", HelveticaTextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_btn2, "field 'tv2'", HelveticaTextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_btn3, "field 'tv3'", HelveticaTextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_btn4, "field 'tv4'", HelveticaTextView.class);
    // The on and off views are not stored on target, only here so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.tv_on_text, "method 'onClick'");
    view2131298272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_off_text, "method 'onClick'");
    view2131298269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectorActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code touching the label fields, such as updateView from a late network
    // callback, meets null references.
    target.rlBtn1 = null;
    target.rlBtn2 = null;
    target.rlBtn3 = null;
    target.rlBtn4 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;

    // Detaching the listeners stops these views from calling back into the destroyed activity.
    view2131297640.setOnClickListener(null);
    view2131297640.setOnLongClickListener(null);
    view2131297640 = null;
    view2131297642.setOnClickListener(null);
    view2131297642.setOnLongClickListener(null);
    view2131297642 = null;
    view2131297643.setOnClickListener(null);
    view2131297643.setOnLongClickListener(null);
    view2131297643 = null;
    view2131297644.setOnClickListener(null);
    view2131297644.setOnLongClickListener(null);
    view2131297644 = null;
    view2131298272.setOnClickListener(null);
    view2131298272 = null;
    view2131298269.setOnClickListener(null);
    view2131298269 = null;
  }
}
