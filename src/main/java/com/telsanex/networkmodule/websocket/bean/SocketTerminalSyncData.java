/*
 * Reports the progress of a data sync between a terminal and a coordinator in a home, stamped with
 * a push date. The outer object holds the home and date, and the nested SyncData holds both
 * sequence numbers, the sync state and the percentage, all as strings.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketTerminalSyncData {

    private String homeID;
    private String pushDate;
    /**
     * The field name differs from its accessors, which are getSyncData and setSyncData. Renaming
     * the field leaves the accessor names unchanged, and the reverse is also true.
     */
    private SyncData terminal;

    public String getHomeID() {
        return homeID;
    }

    public String getPushDate() {
        return pushDate;
    }

    /**
     * Returns the same reference stored in terminal, or null if nothing was set.
     */
    public SyncData getSyncData() {
        return terminal;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public void setSyncData(SyncData terminal) {
        this.terminal = terminal;
    }

    public static class SyncData {

        /**
         * Together with coordSequence, this identifies which terminal and coordinator pair the
         * progress refers to. Neither value is checked here.
         */
        private String terminalSequence;
        private String coordSequence;
        private String syncState;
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
}
