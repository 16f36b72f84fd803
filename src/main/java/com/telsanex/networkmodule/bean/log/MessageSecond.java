/*
 * Holds one second-level message category read by Gson from JSON and kept Serializable. It carries
 * the latest content and publish time, keys for the type and the group it belongs to, a numeric id
 * and the unread count as text. Two helpers turn the string fields into usable values: the unread
 * count becomes an int, and the push flag becomes a boolean. All the other members only get and
 * set fields.
 */
package com.telsanex.networkmodule.bean.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Summary:二级消息分类
 */

public class MessageSecond implements Serializable {
    @SerializedName("pubTime")
    private String pubTime;

    @SerializedName("content")
    private String content;

    @SerializedName("isAppPush")
    private String isAppPush;

    @SerializedName("belongType")
    private String belongType;

    @SerializedName("type")
    private String type;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("belongTypeNo")
    private String belongTypeNo;

    @SerializedName("typeNo")
    private String typeNo;

    @SerializedName("typeName")
    private String typeName;

    /**
     * Primitive long, so it stays 0 when the JSON has no "id".
     */
    @SerializedName("id")
    private long id;

    /**
     * Kept as the text the JSON holds; getUnreadNumCount turns it into a number.
     */
    @SerializedName("unreadNum")
    private String unreadNum;


    public String getBelongType() {
        return belongType;
    }

    public String getBelongTypeNo() {
        return belongTypeNo;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getIsAppPush() {
        return isAppPush;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public String getUnreadNum() {
        return unreadNum;
    }

    /**
     * A null count gives 0; otherwise the text is parsed and unboxed, for example "12" gives 12.
     * Non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    public int getUnreadNumCount() {
        return unreadNum == null ? 0 : Integer.valueOf(unreadNum);
    }

    public boolean isAppPush() {
        // Only the exact string "1" gives true; null, "0" or any other value gives false.
        return isAppPush != null && isAppPush.equals("1");
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public void setBelongTypeNo(String belongTypeNo) {
        this.belongTypeNo = belongTypeNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsAppPush(String isAppPush) {
        this.isAppPush = isAppPush;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public void setUnreadNum(String unreadNum) {
        this.unreadNum = unreadNum;
    }

}
