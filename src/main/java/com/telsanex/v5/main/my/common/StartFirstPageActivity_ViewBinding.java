/*
 * Butter Knife binding that fills the activity's four annotated view fields from a view tree, and
 * nulls them again in unbind. The one-argument constructor uses the window's decor view as the
 * root.
 */
package com.telsanex.v5.main.my.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextCheck;

public class StartFirstPageActivity_ViewBinding implements Unbinder {
  private StartFirstPageActivity target;

  @UiThread
  public StartFirstPageActivity_ViewBinding(StartFirstPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartFirstPageActivity_ViewBinding(StartFirstPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the tree or the view has a different
    // type, so every layout used must contain all four ids.
    target.firstPageLayout = Utils.findRequiredViewAsType(source, R.id.first_page_layout, "field 'firstPageLayout'", LinearLayout.class);
    target.patternItemFirst = Utils.findRequiredViewAsType(source, R.id.pattern_item_first, "field 'patternItemFirst'", ItemTextCheck.class);
    target.timingItemFirst = Utils.findRequiredViewAsType(source, R.id.timing_item_first, "field 'timingItemFirst'", ItemTextCheck.class);
    target.voiceFirstItem = Utils.findRequiredViewAsType(source, R.id.voice_first_item, "field 'voiceFirstItem'", ItemTextCheck.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartFirstPageActivity target = this.target;
    // A second unbind throws. Target is nulled first, so the binding keeps no reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstPageLayout = null;
    target.patternItemFirst = null;
    target.timingItemFirst = null;
    target.voiceFirstItem = null;
  }
}
