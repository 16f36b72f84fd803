/*
 * Binds the five ItemSetting rows of PSeriesActivity to its fields, routes their clicks to
 * onViewClicked, and undoes that wiring in unbind. The constructor looks up each id in the source
 * view, stores the cast view in the activity, keeps a raw reference here and installs a
 * DebouncingOnClickListener. unbind can succeed only once after binding, and it needs the
 * references kept here to detach the listeners.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSetting;

public class PSeriesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PSeriesActivity target;

  /**
   * Each of these five fields holds the same View that was cast into the matching activity field,
   * kept so unbind can remove its click listener.
   */
  private View p8Click;
  private View p8sClick;
  private View p8proClick;
  private View p16Click;
  private View p16sClick;

  @UiThread
  public PSeriesActivity_ViewBinding(PSeriesActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PSeriesActivity_ViewBinding(final PSeriesActivity target, View source) {
    this.target = target;

      View view;
    // findRequiredView fails with the given description if add_p8 is absent from source; the
    // message names both the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.add_p8, "field 'addP8' and method 'onViewClicked'");
    target.addP8 = Utils.castView(view, R.id.add_p8, "field 'addP8'", ItemSetting.class);
    p8Click = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, then hands the clicked view to
    // onViewClicked, which switches on its id; all five rows share that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_p8s, "field 'addP8s' and method 'onViewClicked'");
    target.addP8s = Utils.castView(view, R.id.add_p8s, "field 'addP8s'", ItemSetting.class);
    p8sClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_p8pro, "field 'addP8pro' and method 'onViewClicked'");
    target.addP8pro = Utils.castView(view, R.id.add_p8pro, "field 'addP8pro'", ItemSetting.class);
    p8proClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_p16, "field 'addP16' and method 'onViewClicked'");
    target.addP16 = Utils.castView(view, R.id.add_p16, "field 'addP16'", ItemSetting.class);
    p16Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_p16s, "field 'addP16s' and method 'onViewClicked'");
    target.addP16s = Utils.castView(view, R.id.add_p16s, "field 'addP16s'", ItemSetting.class);
    p16sClick = view;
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
    PSeriesActivity target = this.target;
    // Checking target before clearing it makes unbind one-shot: a second call throws instead of
    // touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound rows.
    target.addP8 = null;
    target.addP8s = null;
    target.addP8pro = null;
    target.addP16 = null;
    target.addP16s = null;

    // Each listener is detached before its reference is dropped, so after this the rows no longer
    // call onViewClicked.
    p8Click.setOnClickListener(null);
    p8Click = null;
    p8sClick.setOnClickListener(null);
    p8sClick = null;
    p8proClick.setOnClickListener(null);
    p8proClick = null;
    p16Click.setOnClickListener(null);
    p16Click = null;
    p16sClick.setOnClickListener(null);
    p16sClick = null;
  }
}
