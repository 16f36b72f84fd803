package com.telsanex.networkmodule.websocket.common;

/**
 * A callback together with the data to hand it, sent through a Handler message.
 */
public class CallbackDataWrapper {
    private final ICallback callback;
    private final Object data;

    public CallbackDataWrapper(ICallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    public ICallback getCallback() {
        return callback;
    }

    public Object getData() {
        return data;
    }
}
