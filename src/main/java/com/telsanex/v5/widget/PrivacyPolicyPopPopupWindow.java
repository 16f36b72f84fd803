package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup holding the privacy policy layout (its text and its accept and decline buttons, which the
 * showing screen wires up), shown in the middle of the screen.
 */
public class PrivacyPolicyPopPopupWindow extends PopupWindow {

    private final View mPopView;

    public PrivacyPolicyPopPopupWindow(Context context, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopView = getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getmPopView() {
        return mPopView;
    }

    /** Shows the popup centred over the window that holds parent. */
    public void showPopWindow(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
