/*
 * Connects the seven buttons of a Wireless7KeysActivity window to the activity. For each id, the
 * constructor finds the view under a root view, casts it to the field's type, and stores it in the
 * activity and in a field here. It then installs a click listener that calls itemClick and a
 * long-click listener that calls itemLongClick. The two image buttons are cast to
 * AppCompatImageButton and the five direction and center buttons to HelveticaButton. unbind is the
 * only teardown path and may run once per binding.
 */
package com.telsanex.v5.device.wireless;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;

public class Wireless7KeysActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private Wireless7KeysActivity target;

  /**
   * One reference per bound button, needed because unbind nulls the activity's fields before it
   * removes the listeners.
   */
  private View powerBtnView;
  private View menuBtnView;
  private View btnUpView;
  private View btnDownView;
  private View btnLeftView;
  private View btnRightView;
  private View btnCenterView;

  @UiThread
  public Wireless7KeysActivity_ViewBinding(Wireless7KeysActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Wireless7KeysActivity_ViewBinding(final Wireless7KeysActivity target, View source) {
    this.target = target;

    View view;
    // If the layout has no power_btn, findRequiredView throws IllegalStateException with a message
    // that includes this description.
    view = Utils.findRequiredView(source, R.id.power_btn, "field 'powerBtn', method 'itemClick', and method 'itemLongClick'");
    // castView throws IllegalStateException if the view with this id is not an
    // AppCompatImageButton, for example if the layout declares a plain Button.
    target.powerBtn = Utils.castView(view, R.id.power_btn, "field 'powerBtn'", AppCompatImageButton.class);
    powerBtnView = view;
    // The debouncing listener ignores a click that comes before the previous accepted click has
    // been re-enabled on the main thread, so rapid taps on any bound view trigger itemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    // The result of itemLongClick is passed straight back; because that method returns true for
    // every id, the press is consumed and no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_btn, "field 'menuBtn', method 'itemClick', and method 'itemLongClick'");
    target.menuBtn = Utils.castView(view, R.id.menu_btn, "field 'menuBtn'", AppCompatImageButton.class);
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    // The five remaining buttons repeat the same lookup, cast and listener steps, differing only
    // in id, field and cast type.
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'btnUp', method 'itemClick', and method 'itemLongClick'");
    // Cast to HelveticaButton here, so btn_up in the layout must be that view class or a subclass
    // of it.
    target.btnUp = Utils.castView(view, R.id.btn_up, "field 'btnUp'", HelveticaButton.class);
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'btnDown', method 'itemClick', and method 'itemLongClick'");
    target.btnDown = Utils.castView(view, R.id.btn_down, "field 'btnDown'", HelveticaButton.class);
    btnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft', method 'itemClick', and method 'itemLongClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", HelveticaButton.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight', method 'itemClick', and method 'itemLongClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", HelveticaButton.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_center, "field 'btnCenter', method 'itemClick', and method 'itemLongClick'");
    target.btnCenter = Utils.castView(view, R.id.btn_center, "field 'btnCenter'", HelveticaButton.class);
    btnCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.itemLongClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Wireless7KeysActivity target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the method clear the activity's fields after this reference has been
    // nulled.
    this.target = null;

    // After this point the activity's button fields are null, so any activity code that runs later
    // must not touch them.
    target.powerBtn = null;
    target.menuBtn = null;
    target.btnUp = null;
    target.btnDown = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnCenter = null;

    // The listeners are removed because each anonymous listener holds the activity, and leaving
    // them would keep the activity reachable through the views.
    powerBtnView.setOnClickListener(null);
    powerBtnView.setOnLongClickListener(null);
    powerBtnView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView.setOnLongClickListener(null);
    menuBtnView = null;
    btnUpView.setOnClickListener(null);
    btnUpView.setOnLongClickListener(null);
    btnUpView = null;
    btnDownView.setOnClickListener(null);
    btnDownView.setOnLongClickListener(null);
    btnDownView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView.setOnLongClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView.setOnLongClickListener(null);
    btnRightView = null;
    btnCenterView.setOnClickListener(null);
    btnCenterView.setOnLongClickListener(null);
    btnCenterView = null;
  }
}
