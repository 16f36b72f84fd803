/*
 * Single callback receiving an int result code: -1 for unbound or failed, otherwise the caller's
 * type.
 */
package com.telsanex.v5.main.comon;

public interface CommonDeviceCallBack {
    void onCallBack(int type);
}
