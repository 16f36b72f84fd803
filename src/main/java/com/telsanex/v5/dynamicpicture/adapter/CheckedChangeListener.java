/*
 * Callback with no arguments that reports a change in checked state.
 */
package com.telsanex.v5.dynamicpicture.adapter;

public interface CheckedChangeListener {
    void onCheckedChange();
}
