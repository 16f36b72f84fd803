/*
 * Butter Knife binding for InputByHandsActivity. The constructor finds the input, the Next button
 * and the cancel text in the given root, stores them in the activity's fields, and sets debouncing
 * click listeners that call OnNext and OnCancel. unbind undoes all of this and can run only once.
 */
package com.telsanex.v5.main.my.coor.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class InputByHandsActivity_ViewBinding implements Unbinder {
    private InputByHandsActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View view2131296621;
    private View view2131296619;

    @UiThread
    public InputByHandsActivity_ViewBinding(InputByHandsActivity target) {
        // Without an explicit root, lookups search the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputByHandsActivity_ViewBinding(final InputByHandsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when its id is missing from source, and the message names the
        // field.
        target.coorCodeInput = Utils.findRequiredViewAsType(source, R.id.coor_code_input, "field 'coorCodeInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.coor_code_next, "field 'coorCodeNext' and method 'OnNext'");
        target.coorCodeNext = Utils.castView(view, R.id.coor_code_next, "field 'coorCodeNext'", HelveticaButton.class);
        view2131296621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.coor_cancel, "field 'cancel' and method 'OnCancel'");
        target.cancel = Utils.castView(view, R.id.coor_cancel, "field 'cancel'", HelveticaTextView.class);
        view2131296619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputByHandsActivity target = this.target;
        // unbind is single-use: a second call throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coorCodeInput = null;
        target.coorCodeNext = null;
        target.cancel = null;

        // Clearing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        view2131296621.setOnClickListener(null);
        view2131296621 = null;
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
    }
}
