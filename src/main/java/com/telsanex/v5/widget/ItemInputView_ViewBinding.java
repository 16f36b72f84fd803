/*
 * Binds ItemInputView's five view fields to their views by id and wires the eye and clear buttons
 * to OnClick and onViewClicked; unbind undoes all of it. The click listeners are
 * DebouncingOnClickListener instances, which drop clicks arriving too soon after a handled one.
 * The two button views are kept here so unbind can detach their listeners.
 */
package com.telsanex.v5.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class ItemInputView_ViewBinding implements Unbinder {
    private ItemInputView target;

    private View ivSeeView;
    private View ivSearchClearView;

    @UiThread
    public ItemInputView_ViewBinding(ItemInputView target) {
        // Searches the view's own tree, matching ItemInputView, which inflates its layout into
        // itself.
        this(target, target);
    }

    @UiThread
    public ItemInputView_ViewBinding(final ItemInputView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or has
        // another type. The quoted string names the field in that message.
        target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", TextView.class);
        target.etInputValues = Utils.findRequiredViewAsType(source, R.id.et_input_values, "field 'etInputValues'", EditText.class);
        // The iv_see view is looked up once, then cast for the field and given the click handler.
        View view = Utils.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'OnClick'");
        target.ivSee = Utils.castView(view, R.id.iv_see, "field 'ivSee'", ImageView.class);
        ivSeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick();
            }
        });
        target.inputBg = Utils.findRequiredViewAsType(source, R.id.input_bg, "field 'inputBg'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onViewClicked'");
        target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
        ivSearchClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemInputView target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputName = null;
        target.etInputValues = null;
        target.ivSee = null;
        target.inputBg = null;
        target.ivSearchClear = null;

        ivSeeView.setOnClickListener(null);
        ivSeeView = null;
        ivSearchClearView.setOnClickListener(null);
        ivSearchClearView = null;
    }
}
