/*
 * Tracks the sync progress of one local pattern for a home, with the push date on the outer
 * object. The nested LocalPatternBean pairs the pattern number with an update percentage and an
 * update state. All three stay raw strings, and the class keeps no history, so each instance
 * describes one reported step.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketLocalPatternSync {

    private String homeID;
    private String pushDate;
    private LocalPatternBean localPattern;

    public String getHomeID() {
        return homeID;
    }

    public LocalPatternBean getLocalPattern() {
        return localPattern;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setLocalPattern(LocalPatternBean localPattern) {
        this.localPattern = localPattern;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public static class LocalPatternBean {

        private String localPatternNo;
        /**
         * A string, not a number. Code that draws progress must parse it, and the class does not
         * limit it to 0 to 100.
         */
        private String updatePercent;
        /**
         * Not tied to updatePercent. A finished state and a percentage below 100 can coexist here.
         */
        private String updateState;

        public String getLocalPatternNo() {
            return localPatternNo;
        }

        public String getUpdatePercent() {
            return updatePercent;
        }

        public String getUpdateState() {
            return updateState;
        }

        public void setLocalPatternNo(String localPatternNo) {
            this.localPatternNo = localPatternNo;
        }

        public void setUpdatePercent(String updatePercent) {
            this.updatePercent = updatePercent;
        }

        public void setUpdateState(String updateState) {
            this.updateState = updateState;
        }
    }
}
