/*
 * Binds EditMessageActivity's single EditText field from the layout and clears it on unbind, which
 * throws IllegalStateException if called a second time.
 */
package com.telsanex.v5.linkage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class EditMessageActivity_ViewBinding implements Unbinder {
  private EditMessageActivity target;

  @UiThread
  public EditMessageActivity_ViewBinding(EditMessageActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMessageActivity_ViewBinding(EditMessageActivity target, View source) {
    this.target = target;

    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback = null;
  }
}
