/*
 * Binds the more-settings screen's views. The three arrow rows are looked up by ID, stored on the
 * activity and given click listeners that all forward to onViewClicked; the three switches are
 * only looked up and stored. The one-argument constructor binds against the activity window's
 * decor view. unbind may run once: it clears the activity's six view fields and detaches the three
 * listeners, and a second call throws IllegalStateException.
 */
package com.telsanex.v5.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

public class PatternMoreSettingActivity_ViewBinding implements Unbinder {
  private PatternMoreSettingActivity target;

  /**
   * The three stored views hold the clicked rows (set in the order timing, switch binding, log) so
   * that unbind can remove their listeners.
   */
  private View view2131297046;

  private View view2131297045;

  private View view2131297042;

  @UiThread
  public PatternMoreSettingActivity_ViewBinding(PatternMoreSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatternMoreSettingActivity_ViewBinding(final PatternMoreSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, when the layout lacks the ID, so a
    // missing row fails at bind time instead of on first use.
    view = Utils.findRequiredView(source, R.id.it_pattern_timing, "field 'itPatternTiming' and method 'onViewClicked'");
    target.itPatternTiming = Utils.castView(view, R.id.it_pattern_timing, "field 'itPatternTiming'", ItemTextArrow.class);
    view2131297046 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so rapid taps do
    // not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_pattern_switch_bind, "field 'itPatternSwitchBind' and method 'onViewClicked'");
    target.itPatternSwitchBind = Utils.castView(view, R.id.it_pattern_switch_bind, "field 'itPatternSwitchBind'", ItemTextArrow.class);
    view2131297045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_pattern_log, "field 'itPatternLog' and method 'onViewClicked'");
    target.itPatternLog = Utils.castView(view, R.id.it_pattern_log, "field 'itPatternLog'", ItemTextArrow.class);
    view2131297042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itNormal = Utils.findRequiredViewAsType(source, R.id.it_normal, "field 'itNormal'", ItemSwitch.class);
    target.itPsd = Utils.findRequiredViewAsType(source, R.id.it_psd, "field 'itPsd'", ItemSwitch.class);
    target.itHide = Utils.findRequiredViewAsType(source, R.id.it_hide, "field 'itHide'", ItemSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternMoreSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.itPatternTiming = null;
    target.itPatternSwitchBind = null;
    target.itPatternLog = null;
    target.itNormal = null;
    target.itPsd = null;
    target.itHide = null;

    // Listeners are removed from the stored views, because the activity's row fields have just
    // been nulled.
    view2131297046.setOnClickListener(null);
    view2131297046 = null;
    view2131297045.setOnClickListener(null);
    view2131297045 = null;
    view2131297042.setOnClickListener(null);
    view2131297042 = null;
  }
}
