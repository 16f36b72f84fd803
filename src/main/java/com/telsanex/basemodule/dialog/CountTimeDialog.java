package com.telsanex.basemodule.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Waiting dialog that counts down: its message ends in the seconds left, one less each second,
 * and it closes itself when the count reaches 0.
 */
public class CountTimeDialog extends StudyTimeDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String countMsg = "";
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showCount();
                handler.postDelayed(this, 1000);
            } else if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };

    public static CountTimeDialog newInstance() {
        CountTimeDialog dialog = new CountTimeDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Shows msg and starts the count again from seconds, e.g. "Configuring 60s", then "59s".
     */
    public void setText(String msg, int seconds) {
        countMsg = msg;
        secondsLeft = seconds;
        handler.removeCallbacks(tick);
        showCount();
        handler.postDelayed(tick, 1000);
    }

    private void showCount() {
        setText(countMsg + " " + secondsLeft + "s");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
    }
}
