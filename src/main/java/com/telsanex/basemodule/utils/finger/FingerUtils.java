package com.telsanex.basemodule.utils.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Checks whether fingerprint unlock can be offered.
 */
public class FingerUtils {

    /**
     * True when the device has a fingerprint sensor, a secure lock screen and at least one
     * enrolled finger (Android 6 and later).
     */
    public static boolean supportFingerprint(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return fingerprintManager != null && keyguardManager != null
                && fingerprintManager.isHardwareDetected()
                && keyguardManager.isKeyguardSecure()
                && fingerprintManager.hasEnrolledFingerprints();
    }
}
