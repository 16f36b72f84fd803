/*
 * Carries a single Firmware object, set once in the constructor and returned whole by
 * getTerminalSequence.
 */
package com.telsanex.v5.main.my.coor.bean;

public class FirmwareEvent {

    private Firmware firmware;

    public FirmwareEvent(Firmware firmware) {
        this.firmware = firmware;
    }

    public Firmware getTerminalSequence() {
        return firmware;
    }
}
