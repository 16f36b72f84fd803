/*
 * Shows a blocking wait dialog made of a message and an image spun by a rotate animation. The
 * dialog has no title, no dimming and a transparent background, and it is 80% of the screen wide.
 * The message can be set before or after the view exists, since setText stores it and onCreateView
 * applies it. The animation is built once, attached in onCreateView and cancelled in onDestroy.
 */
package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.basemodule.R;
import com.telsanex.basemodule.utils.AnimationHelper;

public class StudyTimeDialog extends DialogFragment {
    public ImageView studyWaiting;
    private View view;
    public TextView tvStudyWaitingMsg;
    private String waitMsg = "";
    protected Animation rotateAnimation;

    /**
     * Creates the animation on first use and keeps it for later shows; it is only attached when
     * the image view already exists.
     */
    private void startAnimation() {
        if (rotateAnimation == null) {
             rotateAnimation = AnimationHelper.makeRotateAnimationFarword(1500L);
        }
        if(studyWaiting!=null){
            studyWaiting.setAnimation(rotateAnimation);
            rotateAnimation.start();
        }
    }

    private void stopAnimation() {
        if(rotateAnimation!=null){
            rotateAnimation.cancel();
        }
    }

    public static StudyTimeDialog newInstance() {
        Bundle args = new Bundle();
        StudyTimeDialog dialog = new StudyTimeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, and DialogFragment sets the
        // content after onCreateView returns, so this runs first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(0f);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so it can't close the dialog, whatever cancelable flag the
                // dialog ends up with; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        view = inflater.inflate(R.layout.dialog_study_time, container, false);
        studyWaiting = (ImageView) view.findViewById(R.id.study_waiting);
        tvStudyWaitingMsg = (TextView) view.findViewById(R.id.tv_study_waiting_msg);
        tvStudyWaitingMsg.setText(waitMsg);
        startAnimation();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
         stopAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A screen 1080 pixels wide gives a dialog 864 pixels wide, and the height follows the
            // content.
            int screenWidth = dm.widthPixels;
            dialog.getWindow().setLayout((int) (0.8 * (float) screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    public void setText(String msg) {
        this.waitMsg = msg;
        if (tvStudyWaitingMsg != null) {
            tvStudyWaitingMsg.setText(msg);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // show commits its fragment transaction later, so on a first show studyWaiting is still
        // null and this only builds the animation; onCreateView attaches it once the view exists.
        startAnimation();
    }
}
