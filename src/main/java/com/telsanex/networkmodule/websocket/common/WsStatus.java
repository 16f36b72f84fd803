package com.telsanex.networkmodule.websocket.common;

/**
 * Connection state of the WebSocket.
 */
public enum WsStatus {
    CONNECTING,
    CONNECT_SUCCESS,
    CONNECT_FAIL
}
