/*
 * Wraps a response whose "messages" array Gson maps into a list of MessageSingle; the list stays
 * null if the key is missing.
 */
package com.telsanex.networkmodule.bean.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Summary:二级消息具体数据
 */

public class MessageSingleBody implements Serializable {

    @SerializedName("messages")
    private List<MessageSingle> messageSingleList;

    public List<MessageSingle> getMessageSingleList() {
        return messageSingleList;
    }

    public void setMessageSingleList(List<MessageSingle> messageSingleList) {
        this.messageSingleList = messageSingleList;
    }
}
