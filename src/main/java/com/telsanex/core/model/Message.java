/*
 * Built only through setters, with no JSON names, no getters and no persistence. It carries a
 * notification's number, type, content, date and notify type, plus a Share that stays null unless
 * one is set.
 */
package com.telsanex.core.model;

import java.io.Serializable;

/**
 * A notification of the user's message list, with the share it offers if any.
 */
public class Message implements Serializable {
    String notifyNo;
    String type;
    String content;
    String date;
    String notifyType;
    Share share;

    public void setNotifyNo(String notifyNo) {
        this.notifyNo = notifyNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
