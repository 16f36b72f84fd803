// Stand-in for the iFlytek AIUI SDK's AIUIAgent: no AIUI service is reachable, so each message ends in an error event.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class AIUIAgent {
    /** The AIUI service is not reachable. */
    public static final int ERROR_NO_SERVICE = 20001;

    private static AIUIAgent agent;
    private final AIUIListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AIUIMessage> sent = new ArrayList<>();

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        agent = new AIUIAgent(listener);
        return agent;
    }

    /** The agent last created. */
    public static AIUIAgent getAgent() {
        return agent;
    }

    /** The messages sent to this agent, in order. */
    public List<AIUIMessage> getSentMessages() {
        return sent;
    }

    /** Hands the listener an event its caller supplies (e.g. the result for a text), as the service would. */
    public void deliver(AIUIEvent event) {
        mainHandler.post(() -> listener.onEvent(event));
    }

    /** Ends this agent: the next createAgent makes a new one. */
    public void destroy() {
        if (agent == this) agent = null;
    }

    /** Keeps the message and answers with an EVENT_ERROR whose arg1 is ERROR_NO_SERVICE and arg2 the message type. */
    public void sendMessage(AIUIMessage message) {
        sent.add(message);
        mainHandler.post(() -> listener.onEvent(new AIUIEvent(AIUIEvent.EVENT_ERROR, ERROR_NO_SERVICE,
                message.msgType, "AIUI service not reachable", new Bundle())));
    }
}
