/*
 * Inflates a layout into a popup that is full width and as tall as its content, and shows it at
 * the bottom of the parent's window. Callers reach its views through getmPopView.
 */
package com.telsanex.v3.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Pop window that shows a layout across the bottom of the screen; a tap outside closes it.
 */
public class CustomPopWindow extends PopupWindow {

    private final View mPopView;

    public CustomPopWindow(Activity activity, int layoutResId) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No parent is given, so the root's layout parameters from the XML are not applied.
        mPopView = LayoutInflater.from(activity).inflate(layoutResId, null);
        setContentView(mPopView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background, transparent here, is what lets outside touches close the window on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public View getmPopView() {
        return mPopView;
    }

    public void showPopWindow(View parent) {
        // Zero offsets put it flush with the bottom edge.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
