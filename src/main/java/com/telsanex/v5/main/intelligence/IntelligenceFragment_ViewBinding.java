/*
 * Connects IntelligenceFragment's six view fields to views in the inflated layout, and later
 * clears them. The constructor looks up each view by id and expected type. unbind nulls the fields
 * and drops the target, so each binding can be unbound only once.
 */
package com.telsanex.v5.main.intelligence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ViewPagerSlide;

public class IntelligenceFragment_ViewBinding implements Unbinder {
  private IntelligenceFragment target;

  @UiThread
  public IntelligenceFragment_ViewBinding(IntelligenceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the quoted field in the message. The layout and the field types must stay in step.
    target.htvIntelligence = Utils.findRequiredViewAsType(source, R.id.htv_intelligence, "field 'htvIntelligence'", HelveticaTextView.class);
    target.cbLinkageFilter = Utils.findRequiredViewAsType(source, R.id.cb_linkage_filter, "field 'cbLinkageFilter'", ImageView.class);
    target.clIntelligence = Utils.findRequiredViewAsType(source, R.id.cl_intelligence, "field 'clIntelligence'", ConstraintLayout.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.intelligenceFragmentTab = Utils.findRequiredViewAsType(source, R.id.intelligence_fragment_tab, "field 'intelligenceFragmentTab'", CommonTabLayout.class);
    target.vpIntelligenceContent = Utils.findRequiredViewAsType(source, R.id.vp_intelligence_content, "field 'vpIntelligenceContent'", ViewPagerSlide.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.htvIntelligence = null;
    target.cbLinkageFilter = null;
    target.clIntelligence = null;
    target.ivLine = null;
    target.intelligenceFragmentTab = null;
    target.vpIntelligenceContent = null;
  }
}
