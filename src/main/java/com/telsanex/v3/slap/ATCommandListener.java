/*
 * Declares seven callbacks that receive text results or success flags for reset, reload,
 * command-mode entry and exit, and file sending.
 */
package com.telsanex.v3.slap;

import com.telsanex.networkmodule.slap.NetworkProtocol;

public interface ATCommandListener {

    public void onResponse(String result);

    public void onReset(boolean success);

    public void onReload(boolean success);

    public void onEnterCMDMode(boolean success);

    public void onExitCMDMode(boolean disconnected, NetworkProtocol protocol);

    public void onResponseOfSendFile(String result);

    public void onSendFile(boolean success);
}
