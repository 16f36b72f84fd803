/*
 * Reports the progress of a firmware update on a terminal in a home, with the push date on the
 * outer object. The nested FirmwareInfoBean carries the old and new versions, the update content,
 * the percentage and the state. Accessors only copy references, so every value, including the
 * percentage, stays an unparsed string.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketFirmwareUpdate {

    private String homeID;
    private String pushDate;
    private FirmwareInfoBean firmwareInfo;

    public FirmwareInfoBean getFirmwareInfo() {
        return firmwareInfo;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setFirmwareInfo(FirmwareInfoBean firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public static class FirmwareInfoBean {

        /**
         * curVersion : 固件更新前的旧版本
         * updateContent : 本次更新的固件内容
         * UpdatePercent : 更新进度百分比
         * UpdateState : 固件更新状态
         * UpdateVersion : 更新后的新版本
         */

        private String curVersion;
        /**
         * Identifies the terminal the update belongs to. It is not in the field list above, but it
         * is handled like the others.
         */
        private String terminalSequence;
        private String updateContent;
        /**
         * These three fields begin with a capital letter, unlike the rest. Their getters and
         * setters still use the usual bean names, so changing a field's case does not change its
         * accessor names.
         */
        private String UpdatePercent;
        private String UpdateState;
        private String UpdateVersion;

        public String getCurVersion() {
            return curVersion;
        }

        public String getTerminalSequence() {
            return terminalSequence;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        /**
         * Returns the percentage exactly as stored. A caller that wants a number must parse it and
         * handle null or non-numeric text.
         */
        public String getUpdatePercent() {
            return UpdatePercent;
        }

        public String getUpdateState() {
            return UpdateState;
        }

        public String getUpdateVersion() {
            return UpdateVersion;
        }

        public void setCurVersion(String curVersion) {
            this.curVersion = curVersion;
        }

        public void setTerminalSequence(String terminalSequence) {
            this.terminalSequence = terminalSequence;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment writes the
         * field. If the parameter were renamed to match the field exactly, this line would assign
         * the parameter to itself unless it were prefixed with this.
         */
        public void setUpdatePercent(String updatePercent) {
            UpdatePercent = updatePercent;
        }

        public void setUpdateState(String updateState) {
            UpdateState = updateState;
        }

        public void setUpdateVersion(String updateVersion) {
            UpdateVersion = updateVersion;
        }
    }
}
