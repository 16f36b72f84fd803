/*
 * Describes one countdown entry for a home. The outer object carries the home ID and push date,
 * and the nested CountDownBean carries the entry. Accessors store and return values unchanged, so
 * no field is parsed, defaulted or checked here.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketCountDownInfo {

    private String homeID;
    private String pushDate;
    /**
     * Null until setCountDown is called. Readers should guard against a message that lacks this
     * part.
     */
    private CountDownBean countDown;

    public CountDownBean getCountDown() {
        return countDown;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setCountDown(CountDownBean countDown) {
        this.countDown = countDown;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public static class CountDownBean {

        /**
         * Every field below is a String, even where the value looks numeric. A caller that needs
         * arithmetic, for example to compare surplus with delayTime, must parse both values and
         * handle text that is not a number.
         */
        private String countDownNo;
        private String type;
        private String delayTime;
        /**
         * Stored independently of delayTime. No rule here keeps surplus at or below delayTime.
         */
        private String surplus;
        private String isUse;
        private String typeNo;

        public String getCountDownNo() {
            return countDownNo;
        }

        public String getDelayTime() {
            return delayTime;
        }

        public String getIsUse() {
            return isUse;
        }

        public String getSurplus() {
            return surplus;
        }

        public String getType() {
            return type;
        }

        public String getTypeNo() {
            return typeNo;
        }

        public void setCountDownNo(String countDownNo) {
            this.countDownNo = countDownNo;
        }

        public void setDelayTime(String delayTime) {
            this.delayTime = delayTime;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeNo(String typeNo) {
            this.typeNo = typeNo;
        }

    }
}
