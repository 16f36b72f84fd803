// Stand-in for the iFlytek speech SDK's SpeechRecognizer: no speech cloud is reachable, so nothing is recognised.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts (reporting SUCCESS to its InitListener); each recognition, grammar build and word upload
 * is accepted and then ends with {@link ErrorCode#ERROR_NO_SERVICE} through its listener.
 */
public class SpeechRecognizer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    static SpeechError noService() {
        return new SpeechError(ErrorCode.ERROR_NO_SERVICE, "speech service not reachable");
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int buildGrammar(String grammarType, String grammarContent, GrammarListener listener) {
        mainHandler.post(() -> listener.onBuildFinish(null, noService()));
        return ErrorCode.SUCCESS;
    }

    public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
        mainHandler.post(() -> listener.onLexiconUpdated(null, noService()));
        return ErrorCode.SUCCESS;
    }

    public int startListening(RecognizerListener listener) {
        mainHandler.post(() -> listener.onError(noService()));
        return ErrorCode.SUCCESS;
    }

    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        cancel();
    }
}
