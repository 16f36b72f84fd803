/*
 * Notifies a change to a homestay share for a home at a push date. The nested HomestayBean carries
 * a share number, a state string and a message. Values are held as given, with no check on which
 * states are valid.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketHomeStayShareChange {

    private String homeID;
    /**
     * Declared between homeID and pushDate, unlike the sibling classes. Field order has no effect
     * on the accessors.
     */
    private HomestayBean homestay;
    private String pushDate;

    public String getHomeID() {
        return homeID;
    }

    public HomestayBean getHomestay() {
        return homestay;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setHomestay(HomestayBean homestay) {
        this.homestay = homestay;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public static class HomestayBean {

        /**
         * Free text stored next to state. It is not derived from state and is not validated.
         */
        private String message;
        private String shareNo;
        private String state;

        public String getMessage() {
            return message;
        }

        public String getShareNo() {
            return shareNo;
        }

        public String getState() {
            return state;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setShareNo(String shareNo) {
            this.shareNo = shareNo;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

}
