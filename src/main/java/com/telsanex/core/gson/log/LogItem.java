/*
 * Gson binding for one log entry, with every field held as a String under an F-prefixed JSON key.
 * The SerializedName values, not the field names, decide the wire format, so a field can be
 * renamed freely but changing an annotation breaks parsing of existing responses.
 */
package com.telsanex.core.gson.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogItem implements Serializable {
    @SerializedName("FLogNo")
    String logNo;
    @SerializedName("FUserAccount")
    String userAccount;
    @SerializedName("FDeviceNo")
    String deviceNo;
    @SerializedName("FTerminalSequence")
    String terminalSequence;
    /**
     * The Java name differs from its key FCoordSequence; only the annotation links the two.
     */
    @SerializedName("FCoordSequence")
    String coordinatorSequence;
    @SerializedName("FLogType")
    String logType;
    @SerializedName("FAction")
    String action;
    @SerializedName("FContent")
    String content;
    /**
     * Kept exactly as the JSON text; no date parsing or format check happens here, so callers
     * convert it themselves.
     */
    @SerializedName("FDateTime")
    String datetime;

    /**
     * Plain accessors follow for each field; none of them validates or trims the value.
     */
    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public String getCoordinatorSequence() {
        return coordinatorSequence;
    }

    public void setCoordinatorSequence(String coordinatorSequence) {
        this.coordinatorSequence = coordinatorSequence;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
