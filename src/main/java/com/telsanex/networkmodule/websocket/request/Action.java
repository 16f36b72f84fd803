package com.telsanex.networkmodule.websocket.request;

/**
 * Kinds of WebSocket request: the keep-alive and the login that authorises the connection.
 */
public enum Action {
    HEARTBEAT,
    LOGIN
}
