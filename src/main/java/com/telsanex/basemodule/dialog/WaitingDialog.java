package com.telsanex.basemodule.dialog;

import android.os.Bundle;

/**
 * The waiting dialog of the base screens: StudyTimeDialog's rotating image and message, which
 * cannot be cancelled, so the screen that shows it also hides it.
 */
public class WaitingDialog extends StudyTimeDialog {

    public static WaitingDialog newInstance() {
        WaitingDialog dialog = new WaitingDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }
}
