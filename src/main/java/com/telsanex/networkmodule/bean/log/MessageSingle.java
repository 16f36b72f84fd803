/*
 * Holds one concrete message within a second-level category, read by Gson from JSON and kept
 * Serializable. It has the message's id, its type keys, its number, publish and read times, its
 * content and a read flag as text. isReaded turns that flag into a boolean, and the other members
 * only get and set fields.
 */
package com.telsanex.networkmodule.bean.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Summary:二级消息具体数据
 */

public class MessageSingle implements Serializable {
    /**
     * Primitive long, so it stays 0 when the JSON has no "id".
     */
    @SerializedName("id")
    private long id;

    @SerializedName("typeNo")
    private String typeNo;

    @SerializedName("type")
    private String type;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("messageNo")
    private String messageNo;

    @SerializedName("pubTime")
    private String pubTime;

    /**
     * Stored as the text received; nothing here parses it or checks it against pubTime.
     */
    @SerializedName("readTime")
    private String readTime;

    @SerializedName("content")
    private String content;

    /**
     * Kept as the raw text flag; isReaded() gives its boolean meaning.
     */
    @SerializedName("isReaded")
    private String isReaded;


    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public String getMessageNo() {
        return messageNo;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public boolean isReaded() {
        // Only the exact string "1" counts as read; null or any other value gives false.
        return isReaded != null && isReaded.equals("1");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public void setMessageNo(String messageNo) {
        this.messageNo = messageNo;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

}
