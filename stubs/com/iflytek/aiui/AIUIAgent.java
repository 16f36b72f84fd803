// Stand-in for the iFlytek AIUI SDK's AIUIAgent: no AIUI service is reachable, so each message ends in an error event.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AIUIAgent {
    /** The AIUI service is not reachable. */
    public static final int ERROR_NO_SERVICE = 20001;

    private final AIUIListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return new AIUIAgent(listener);
    }

    /** Answers with an EVENT_ERROR whose arg1 is ERROR_NO_SERVICE and arg2 the message type. */
    public void sendMessage(AIUIMessage message) {
        mainHandler.post(() -> listener.onEvent(new AIUIEvent(AIUIEvent.EVENT_ERROR, ERROR_NO_SERVICE,
                message.msgType, "AIUI service not reachable", new Bundle())));
    }
}
