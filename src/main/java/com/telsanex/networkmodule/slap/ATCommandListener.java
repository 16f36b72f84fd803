/*
 * Callbacks for a command-mode session: entering, sending a file and its reply, general replies,
 * exiting with a NetworkProtocol, reset and reload.
 */
package com.telsanex.networkmodule.slap;

public interface ATCommandListener {
    void onEnterCMDMode(boolean isSuccess);

    public void onSendFile(boolean isFirstSend);

    public void onResponseOfSendFile(String response);

    public void onResponse(String response);

    public void onExitCMDMode(boolean isSuccess, NetworkProtocol protocol);

    public void onReset(boolean isSuccess);

    public void onReload(boolean isSuccess);
}
