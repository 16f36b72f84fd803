/*
 * Plain data holder for the settings and status that a TbCoordSetting links to through its ysId:
 * reminder, encryption, notification, trace and recording switches plus online state, all as text.
 * Its id is the value TbCoordSetting.setServerYSInfo copies into ysId, so changing the id on an
 * object that is already linked does not move that link. noticeSwitch is the one int field and is
 * left out of the full constructor.
 */
package com.telsanex.networkmodule.bean.coordinator;

public class TbServerYSInfo {
    private Long id;
    /**
     * 终端序列号
     * */
    private String terminalSequence;
    /**
     * 是否开启移动侦测
     * */
    private String checkRemindStatus;
    /**
     * 报警声音
     * 提示音类型
     * */
    private String remindVoiceType;
    /**
     * 云视报警声音
     * */
    private String remindValue;
    /**
     * 是否开启报警推送
     * */
    private String isMessageRemind;
    /**
     * 是否加密
     * */
    private String isEncrypt;
    /**
     * 是否开启离线通知
     * */
    private String isOfflineNotify;
    /**
     * 是否打开移动标识
     * */
    private String isMoveTrace;
    /**
     * 录像时间周期
     * */
    private String recordVideoType;

    /**
     * 是否在线
     * */
    private String isOnline;

    /**
     * 离线时间
     * */
    private String lastOfflineTime;

    /**
     * 离线通知开关, as the server answers a switch request (1 = on); not stored
     * */
    private int noticeSwitch;

    /**
     * Takes the id and the eleven text fields but not noticeSwitch, which keeps its default of 0
     * after either constructor.
     */
    public TbServerYSInfo(Long id, String terminalSequence, String checkRemindStatus,
            String remindVoiceType, String remindValue, String isMessageRemind,
            String isEncrypt, String isOfflineNotify, String isMoveTrace,
            String recordVideoType, String isOnline, String lastOfflineTime) {
        this.id = id;
        this.terminalSequence = terminalSequence;
        this.checkRemindStatus = checkRemindStatus;
        this.remindVoiceType = remindVoiceType;
        this.remindValue = remindValue;
        this.isMessageRemind = isMessageRemind;
        this.isEncrypt = isEncrypt;
        this.isOfflineNotify = isOfflineNotify;
        this.isMoveTrace = isMoveTrace;
        this.recordVideoType = recordVideoType;
        this.isOnline = isOnline;
        this.lastOfflineTime = lastOfflineTime;
    }

    /**
     * Leaves every string null and noticeSwitch at 0.
     */
    public TbServerYSInfo() {
    }

    public String getCheckRemindStatus() {
        return checkRemindStatus;
    }

    public Long getId() {
        return id;
    }

    public String getIsEncrypt() {
        return isEncrypt;
    }

    public String getIsMessageRemind() {
        return isMessageRemind;
    }

    public String getIsMoveTrace() {
        return isMoveTrace;
    }

    public String getIsOfflineNotify() {
        return isOfflineNotify;
    }

    /**
     * Raw text; no boolean reading is done here.
     */
    public String getIsOnline() {
        return isOnline;
    }

    /**
     * Kept as text; no parsing or format check happens here.
     */
    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    /**
     * Returns 0 when nothing was ever placed in the field, which differs from the 1 that means on.
     */
    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public String getRecordVideoType() {
        return recordVideoType;
    }


    public String getRemindValue() {
        return remindValue;
    }

    public String getRemindVoiceType() {
        return remindVoiceType;
    }


    public String getTerminalSequence() {
        return terminalSequence;
    }

    public void setCheckRemindStatus(String checkRemindStatus) {
        this.checkRemindStatus = checkRemindStatus;
    }

    /**
     * Changes only this object; a TbCoordSetting that already copied the old id into ysId keeps
     * that value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsEncrypt(String isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setIsMessageRemind(String isMessageRemind) {
        this.isMessageRemind = isMessageRemind;
    }

    public void setIsMoveTrace(String isMoveTrace) {
        this.isMoveTrace = isMoveTrace;
    }

    public void setIsOfflineNotify(String isOfflineNotify) {
        this.isOfflineNotify = isOfflineNotify;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public void setRecordVideoType(String recordVideoType) {
        this.recordVideoType = recordVideoType;
    }

    public void setRemindValue(String remindValue) {
        this.remindValue = remindValue;
    }

    public void setRemindVoiceType(String remindVoiceType) {
        this.remindVoiceType = remindVoiceType;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

}
