// Stand-in for the iFlytek speech SDK's VoiceWakeuper: listens for a wake word that it never hears.
package com.iflytek.cloud;

import android.content.Context;

public class VoiceWakeuper {
    private static VoiceWakeuper wakeuper;
    private WakeuperListener listener;

    private VoiceWakeuper() {
    }

    public static VoiceWakeuper createWakeuper(Context context, InitListener listener) {
        wakeuper = new VoiceWakeuper();
        return wakeuper;
    }

    /** The wakeuper last created, or null once destroyed. */
    public static VoiceWakeuper getWakeuper() {
        return wakeuper;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** No audio is analysed here, so the listener is kept but never hears the wake word. */
    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        return ErrorCode.SUCCESS;
    }

    public boolean destroy() {
        listener = null;
        if (wakeuper == this) {
            wakeuper = null;
        }
        return true;
    }
}
