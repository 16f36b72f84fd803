/*
 * Holds a message type or one entry beneath it, parsed from JSON and stored as a Sugar ORM row.
 * isCategory has no JSON name, so after parsing it stays null until setIsCategory marks the row as
 * a type or an entry. Flags are text, and isAppPush reads true only for "1". The counts are text
 * as well: getUnreadMessageCount and getAllUnreadMessageCount convert them through count, while
 * getMessageIntegerType parses its value with no fallback.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A message type (isCategory "1") or one device or pattern under it (isCategory "0"), with
 * its unread counts; unreadMessage counts pushed messages, allUnreadMessage all of them.
 */
public class MessageCategory extends SugarRecord implements Serializable {
    @SerializedName("FMessageType")
    String messageType;
    @SerializedName("FTypeNo")
    String typeNo;
    @SerializedName("FType")
    String type;
    @SerializedName("FName")
    String name;
    @SerializedName("FContent")
    String content;
    @SerializedName("FPubTime")
    String pubTime;
    @SerializedName("FIsAppPush")
    String isAppPush;
    String isCategory;
    @SerializedName("FIsRead")
    String isRead;
    @SerializedName("FUnreadMessage")
    String unreadMessage;
    @SerializedName("FAllUnreadMessage")
    String allUnreadMessage;

    public String getMessageType() {
        return messageType;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getIsAppPush() {
        return isAppPush;
    }

    public void setIsAppPush(String isAppPush) {
        this.isAppPush = isAppPush;
    }

    public void setIsCategory(String isCategory) {
        this.isCategory = isCategory;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setUnreadMessage(String unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public void setAllUnreadMessage(String allUnreadMessage) {
        this.allUnreadMessage = allUnreadMessage;
    }

    public int getMessageIntegerType() {
        // Unlike the counts, a null or non-numeric type throws NumberFormatException here.
        return Integer.parseInt(messageType);
    }

    public boolean isAppPush() {
        return "1".equals(isAppPush);
    }

    public int getUnreadMessageCount() {
        return count(unreadMessage);
    }

    public int getAllUnreadMessageCount() {
        return count(allUnreadMessage);
    }

    // A missing or malformed count reads as 0.
    private static int count(String number) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text such as
            // "" or "3a", so all of these become 0, while "12" gives 12.
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
