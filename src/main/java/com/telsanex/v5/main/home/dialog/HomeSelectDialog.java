/*
 * Dialog fragment that inflates the home-selection layout without a title bar. Once started, it
 * places its window at the top, full screen width, with a transparent background and no dimming
 * behind it.
 */
package com.telsanex.v5.main.home.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telsanex.v5.R;

/**
 * 选择住宅的dialog
 */

public class HomeSelectDialog  extends AppCompatDialogFragment {

    private Window window;

    private View view;

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read back in the shown
     * code.
     */
    public static HomeSelectDialog newInstance() {
        Bundle args = new Bundle();
        HomeSelectDialog fragment = new HomeSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view =  inflater.inflate(R.layout.dialog_select_home, null);
        return view;
    }

    /**
     * Window attributes are applied here because the dialog's window exists only after
     * super.onStart, and the settings override any defaults from the layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.dimAmount = 0;
        params.width = getResources().getDisplayMetrics().widthPixels ;
        window.setAttributes(params);
    }
}
