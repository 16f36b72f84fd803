/*
 * Callback interface with a single no-argument finish() method, called on completion.
 */
package com.telsanex.v5.device.lamp.callback;

public interface NetCallback {
    void finish();
}
