/*
 * Shows a full-screen dialog with a transparent window that displays the intelligence guide text.
 * Tapping cancel stores false under the guide key in shared preferences, then closes the dialog.
 */
package com.telsanex.v5.main.intelligence;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.CustomTextView;

public class GuideDialog extends AlertDialog {


    private Activity activity;

    public GuideDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. The Activity is
        // kept for the preference write in the cancel handler.
        activity=(Activity)context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intelligence_guide);
        //把 Window 设置成透明，去掉阴影
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sizing the window to MATCH_PARENT both ways, together with the transparent background
        // above, lets the guide layout cover the whole screen instead of sitting in a framed
        // dialog box.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        //设置dialog显示的位置
        getWindow().setGravity(Gravity.BOTTOM);

        CustomTextView ctvGuideInfo = findViewById(R.id.ctv_guide_info);
        ctvGuideInfo.setText(getContext().getString(R.string.intelligence_guide_info));
        ctvGuideInfo.setTextColor(R.color.color_FFFFFF);
        ctvGuideInfo.setTextSize(R.dimen.sp_14);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            // Writes false to preference file "intelligence_guide_name" under key
            // "intelligence_guide_key", using the stored Activity, before dismissing.
            SharedPreferenceUtils.saveSharedPreference(activity,"intelligence_guide_name","intelligence_guide_key",false);
            dismiss();
        });
    }
}
