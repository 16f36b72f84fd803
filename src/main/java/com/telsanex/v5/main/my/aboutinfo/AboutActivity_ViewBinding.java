/*
 * Connects AboutActivity's annotated fields to views looked up by id under a root view. Clicks on
 * the five clickable rows go through debouncing listeners to onViewClicked. The clickable views
 * are kept in fields so unbind can remove their listeners; unbind also nulls every bound field,
 * and a second call throws.
 */
package com.telsanex.v5.main.my.aboutinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Each of these five fields holds one clickable view, in the order they are bound below, so
   * unbind can clear its click listener.
   */
  private View view2131296284;

  private View view2131296458;

  private View view2131296509;

  private View view2131297712;

  private View view2131298494;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the layout lacks the id or the view has another type; the
    // description string names the field in that message.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_zhixuan, "field 'aboutZhixuan' and method 'onViewClicked'");
    target.aboutZhixuan = Utils.castView(view, R.id.about_zhixuan, "field 'aboutZhixuan'", ItemTextArrow.class);
    view2131296284 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has been
    // handled, so one tap opens one page or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.business, "field 'business' and method 'onViewClicked'");
    target.business = Utils.castView(view, R.id.business, "field 'business'", ItemTextArrow.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_upgrade, "field 'checkUpgrade' and method 'onViewClicked'");
    target.checkUpgrade = Utils.castView(view, R.id.check_upgrade, "field 'checkUpgrade'", ItemTextArrow.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // redRot gets no listener and no stored view field, since unbind has nothing to detach from
    // it.
    target.redRot = Utils.findRequiredViewAsType(source, R.id.upgrade_red, "field 'redRot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ruanjian, "field 'ruanjian' and method 'onViewClicked'");
    target.ruanjian = Utils.castView(view, R.id.ruanjian, "field 'ruanjian'", TextView.class);
    view2131297712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi, "field 'yinsi' and method 'onViewClicked'");
    target.yinsi = Utils.castView(view, R.id.yinsi, "field 'yinsi'", TextView.class);
    view2131298494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shuoming = Utils.findRequiredViewAsType(source, R.id.shuoming, "field 'shuoming'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.aboutZhixuan = null;
    target.business = null;
    target.checkUpgrade = null;
    target.redRot = null;
    target.ruanjian = null;
    target.yinsi = null;
    target.shuoming = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer
    // back to the activity.
    view2131296284.setOnClickListener(null);
    view2131296284 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131297712.setOnClickListener(null);
    view2131297712 = null;
    view2131298494.setOnClickListener(null);
    view2131298494 = null;
  }
}
