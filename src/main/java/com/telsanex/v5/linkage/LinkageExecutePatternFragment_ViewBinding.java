/*
 * Assigns the fragment's annotated fields to views in its inflated layout and sends taps on the
 * header row to the fragment's onClick; unbind undoes both.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class LinkageExecutePatternFragment_ViewBinding implements Unbinder {
  private LinkageExecutePatternFragment target;

  private View rlExecutePatternView;

  @UiThread
  public LinkageExecutePatternFragment_ViewBinding(final LinkageExecutePatternFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id, and the description string names the field
    // and method in that error. The view is kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_execute_pattern, "field 'rlExecutePattern' and method 'onClick'");
    target.rlExecutePattern = Utils.castView(view, R.id.rl_execute_pattern, "field 'rlExecutePattern'", RelativeLayout.class);
    rlExecutePatternView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap sends one message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvExecutePatternTitle = Utils.findRequiredViewAsType(source, R.id.tv_execute_pattern_title, "field 'tvExecutePatternTitle'", TextView.class);
    target.showNOScene = Utils.findRequiredViewAsType(source, R.id.show_no_scene, "field 'showNOScene'", TextView.class);
    target.rvExecutePattern = Utils.findRequiredViewAsType(source, R.id.rv_execute_pattern, "field 'rvExecutePattern'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageExecutePatternFragment target = this.target;
    // A second call fails here, because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlExecutePattern = null;
    target.tvExecutePatternTitle = null;
    target.showNOScene = null;
    target.rvExecutePattern = null;

    // Removing the listener drops the view's reference to this binding and, through it, to the
    // fragment.
    rlExecutePatternView.setOnClickListener(null);
    rlExecutePatternView = null;
  }
}
