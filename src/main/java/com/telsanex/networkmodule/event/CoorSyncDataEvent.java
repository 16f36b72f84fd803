/*
 * Holds four string values that are set and read independently through matching setters and
 * getters. Nothing is validated, converted or derived, so each field stays null until its setter
 * is called.
 */
package com.telsanex.networkmodule.event;

public class CoorSyncDataEvent {
    private String syncState;
    private String coordSequence;
    private String terminalSequence;
    /**
     * Kept as text, so no numeric parsing or range check of the percentage happens here.
     */
    private String syncPercent;

    public String getCoordSequence() {
        return coordSequence;
    }

    public String getSyncPercent() {
        return syncPercent;
    }

    public String getSyncState() {
        return syncState;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public void setCoordSequence(String coordSequence) {
        this.coordSequence = coordSequence;
    }

    public void setSyncPercent(String syncPercent) {
        this.syncPercent = syncPercent;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }
}
