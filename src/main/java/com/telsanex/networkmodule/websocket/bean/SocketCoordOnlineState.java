/*
 * Carries a coordinator's online state for a home, with the push date on the outer object and the
 * details in a nested CoordBean. Every value is a plain string held without validation or
 * conversion.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketCoordOnlineState {

    private String homeID;
    private String pushDate;
    private CoordBean coord;

    public CoordBean getCoord() {
        return coord;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setCoord(CoordBean coord) {
        this.coord = coord;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public static class CoordBean {

        /**
         * Held as text, not as a boolean. Callers must compare the string themselves, and a
         * missing value stays null.
         */
        private String isOnline;
        private String coordSequence;

        public String getCoordSequence() {
            return coordSequence;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setCoordSequence(String coordSequence) {
            this.coordSequence = coordSequence;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }
    }
}
