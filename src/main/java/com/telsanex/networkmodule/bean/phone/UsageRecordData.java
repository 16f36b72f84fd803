/*
 * A read-only log entry filled by Gson from the title, content and time keys. With no setters, its
 * values come only from deserialization, and time stays the text the service sent.
 */
package com.telsanex.networkmodule.bean.phone;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the phone-reminder usage log.
 */
public class UsageRecordData {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
