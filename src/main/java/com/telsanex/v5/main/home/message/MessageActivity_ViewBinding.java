/*
 * Fills MessageActivity's two bound view fields by looking up their IDs in a source view, and
 * clears them on unbind. MessageActivity binds against its inflated message layout, not the
 * window.
 */
package com.telsanex.v5.main.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.EnhanceTabLayout;
import com.telsanex.v5.widget.ViewPagerSlide;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MessageActivity target;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Uses the window's decor view as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is not found under source or the view has the wrong
    // type, so a layout change fails at bind time.
    target.messageFragmentTab = Utils.findRequiredViewAsType(source, R.id.message_tab, "field 'messageFragmentTab'", EnhanceTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_message_content, "field 'vpContent'", ViewPagerSlide.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // Unbinding twice throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageFragmentTab = null;
    target.vpContent = null;
  }
}
