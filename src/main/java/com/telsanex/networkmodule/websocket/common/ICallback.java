package com.telsanex.networkmodule.websocket.common;

/**
 * Outcome of one WebSocket request.
 */
public interface ICallback {
    void onSuccess(Object data);

    void onFail(String errMsg);
}
