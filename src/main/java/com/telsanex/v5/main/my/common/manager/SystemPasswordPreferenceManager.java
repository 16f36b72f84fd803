package com.telsanex.v5.main.my.common.manager;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;

/**
 * The phone-side settings of the "my > common" screens, kept in shared preferences: whether a
 * button press vibrates and whether it plays its sound (both off until switched on).
 */
public class SystemPasswordPreferenceManager {
    private static final String NAME = "system_password_preference";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_AUDIO = "audio";

    public static boolean getVibration(Context context) {
        return SharedPreferenceUtils.getSharedPreferenceBoolean(context, NAME, KEY_VIBRATION, false);
    }

    public static void setVibration(Context context, boolean vibration) {
        SharedPreferenceUtils.saveSharedPreference(context, NAME, KEY_VIBRATION, vibration);
    }

    public static boolean getAudio(Context context) {
        return SharedPreferenceUtils.getSharedPreferenceBoolean(context, NAME, KEY_AUDIO, false);
    }

    public static void setAudio(Context context, boolean audio) {
        SharedPreferenceUtils.saveSharedPreference(context, NAME, KEY_AUDIO, audio);
    }
}
