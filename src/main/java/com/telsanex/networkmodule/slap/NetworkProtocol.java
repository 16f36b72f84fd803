package com.telsanex.networkmodule.slap;

/**
 * The network protocol a module runs in once it leaves command mode, as reported by
 * ATCommandListener.onExitCMDMode.
 */
public class NetworkProtocol {
}
