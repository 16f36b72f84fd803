/*
 * beginAuthenticate starts listening with a new CancellationSignal and passes each system callback
 * on to the listener given at construction, turning CharSequence texts into Strings.
 * stopsFingerprintListen cancels that signal, which runs the cancel listener, and then drops it.
 * The signal field is the only state the two calls share.
 */
package com.telsanex.basemodule.utils.finger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens for a fingerprint and reports the outcome to an AuthenticationCallbackListener until
 * stopsFingerprintListen cancels it.
 */
public class FingerprintManagerUtil {

    public interface AuthenticationCallbackListener {
        void onAuthenticationError(int errorCode, String errString);

        void onAuthenticationHelp(String helpMsgString);

        void onAuthenticationFailed();

        void onAuthenticationSucceeded(boolean haveEnrolledFingerprints);
    }

    private final FingerprintManager fingerprintManager;
    private final CancellationSignal.OnCancelListener cancelListener;
    private final AuthenticationCallbackListener listener;
    private CancellationSignal cancellationSignal;

    public FingerprintManagerUtil(Context context, CancellationSignal.OnCancelListener cancelListener,
                                  AuthenticationCallbackListener listener) {
        this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        this.cancelListener = cancelListener;
        this.listener = listener;
    }

    public void beginAuthenticate() {
        // Each call needs a fresh signal, because a cancelled one stays cancelled. Calling again
        // without stopping replaces the field, so a later stop cancels only the newest listen.
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(cancelListener);
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // String.valueOf turns a null text into "null" instead of passing null on.
                listener.onAuthenticationError(errorCode, String.valueOf(errString));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                listener.onAuthenticationHelp(String.valueOf(helpString));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // On success the listener also learns whether fingers are still enrolled, read at
                // the moment of the callback.
                listener.onAuthenticationSucceeded(fingerprintManager.hasEnrolledFingerprints());
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }
        }, null);
    }

    public void stopsFingerprintListen() {
        // Cancels at most once; stopping twice, or before any begin, only clears the field.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
    }
}
