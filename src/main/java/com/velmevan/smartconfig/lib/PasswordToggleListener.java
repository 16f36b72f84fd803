package com.velmevan.smartconfig.lib;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Shows the Wi-Fi password while checked and hides it otherwise, keeping the cursor at the end.
 */
class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final SmartConfigActivity activity;

    PasswordToggleListener(SmartConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.pwdEt.setInputType(InputType.TYPE_CLASS_TEXT
                | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        activity.pwdEt.setSelection(activity.pwdEt.getText().length());
    }
}
