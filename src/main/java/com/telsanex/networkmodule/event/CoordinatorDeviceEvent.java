package com.telsanex.networkmodule.event;

/**
 * Asks the open screens to reload the devices of one coordinator, named by its terminal number.
 */
public class CoordinatorDeviceEvent {
    private final String terminal;

    public CoordinatorDeviceEvent(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }
}
