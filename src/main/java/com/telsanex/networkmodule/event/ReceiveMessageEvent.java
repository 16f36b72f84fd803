package com.telsanex.networkmodule.event;

/**
 * Posted for every text that arrives over the WebSocket.
 */
public class ReceiveMessageEvent {
    private final String message;

    public ReceiveMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
