/*
 * Attaches the views of a DynamicPictureActivity from a root view to the activity's fields, and
 * sends clicks on seven views to the activity's single onViewClicked handler. A constructor must
 * run on the UI thread before the activity reads any of these fields. unbind undoes this by
 * clearing the activity's fields and removing every listener, and it may run only once for each
 * binding.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class DynamicPictureActivity_ViewBinding implements Unbinder {
  /**
   * The activity stays referenced until unbind. A null value marks the bindings as cleared, and
   * unbind uses that to reject a second call.
   */
  private DynamicPictureActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners. The last three
   * of them have no matching field on the activity.
   */
  private View viewIsTemplate;

  private View viewBtnMake;

  private View viewBtnDownloadServerData;

  private View viewBtnClear;

  private View viewIsTemplateSort;

  private View viewIsTemplateDevice;

  private View viewIsTemplateChange;

  @UiThread
  public DynamicPictureActivity_ViewBinding(DynamicPictureActivity target) {
    // Uses the window's decor view as the root, so the id lookups search the whole content of the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPictureActivity_ViewBinding(final DynamicPictureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type. A
    // layout without one of these ids therefore fails at bind time, not later with a null field.
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // The description string is used only in the error message, which names both the field and the
    // click method bound to this id.
    view = Utils.findRequiredView(source, R.id.is_template, "field 'isTemplate' and method 'onViewClicked'");
    target.isTemplate = Utils.castView(view, R.id.is_template, "field 'isTemplate'", ItemTextArrow.class);
    viewIsTemplate = view;
    // DebouncingOnClickListener ignores further clicks until the main looper re-enables it, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes its own view, so onViewClicked must branch on the view's id to tell
        // the seven sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_make, "field 'btnMake' and method 'onViewClicked'");
    target.btnMake = Utils.castView(view, R.id.btn_make, "field 'btnMake'", HelveticaButton.class);
    viewBtnMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_download_server_data, "field 'btnDownloadServerData' and method 'onViewClicked'");
    target.btnDownloadServerData = Utils.castView(view, R.id.btn_download_server_data, "field 'btnDownloadServerData'", HelveticaTextView.class);
    viewBtnDownloadServerData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", HelveticaTextView.class);
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the next two get click handling only. Without an activity field, they are
    // reachable here only through the stored view references.
    view = Utils.findRequiredView(source, R.id.is_template_sort, "method 'onViewClicked'");
    viewIsTemplateSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_template_device, "method 'onViewClicked'");
    viewIsTemplateDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_template_change, "method 'onViewClicked'");
    viewIsTemplateChange = view;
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
    DynamicPictureActivity target = this.target;
    // A second unbind fails loudly here instead of hitting a NullPointerException on the view
    // references, which were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds the bound views after unbind.
    target.ivTop = null;
    target.tvMsg = null;
    target.isTemplate = null;
    target.btnMake = null;
    target.llSetting = null;
    target.btnDownloadServerData = null;
    target.btnClear = null;

    // Removing the listener drops the anonymous class that captures target, so the views no longer
    // keep the activity reachable.
    viewIsTemplate.setOnClickListener(null);
    viewIsTemplate = null;
    viewBtnMake.setOnClickListener(null);
    viewBtnMake = null;
    viewBtnDownloadServerData.setOnClickListener(null);
    viewBtnDownloadServerData = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewIsTemplateSort.setOnClickListener(null);
    viewIsTemplateSort = null;
    viewIsTemplateDevice.setOnClickListener(null);
    viewIsTemplateDevice = null;
    viewIsTemplateChange.setOnClickListener(null);
    viewIsTemplateChange = null;
  }
}
