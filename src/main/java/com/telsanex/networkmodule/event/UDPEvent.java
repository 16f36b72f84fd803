/*
 * Carries one string flag that is set at construction and has no setter.
 */
package com.telsanex.networkmodule.event;

public class UDPEvent {
    private String flag;

    public UDPEvent(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
